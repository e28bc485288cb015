/*
 * Stand-in for the school backend: the teacher's test scores. A test ("score_tags": ROW_ID, USER_ID
 * teacher, USER_CLASS, TAG, TIME) gets one row per student of its class in "scores" (ROW_ID, TAG_ID,
 * STUDENT_ID, SCORE "" until entered, CONTENT, PIC_URL + PICTURE1..9, PARENT_CONTENT, PARENT_STATUS,
 * TEACHER_STATUS), the rows the parent screens read and answer.
 */
package backend.teacher;

import backend.Request;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class Scores {
    static final String PICTURE_URL = "http://127.0.0.1/upload/score/";

    private Scores() {
    }

    /** HengMsg: 35 new test, 36 tests of a class, 37 a test's sheet, 38 rename, 40 enter a score, 51 reply read. */
    public static Object heng(Request r, Store store) {
        switch (r.type()) {
            case "35":
                return addTest(r, store);
            case "36":
                return tests(r, store);
            case "37":
                return sheet(r, store);
            case "38":
                return rename(r, store);
            case "40":
                return enter(r, store);
            case "51":
                return replyRead(r, store);
            default:
                return null;
        }
    }

    private static boolean teaches(Store store, String teacher, String classId) {
        JsonObject c = store.first("classes", "id", classId);
        return c != null && teacher.equals(Store.text(c, "teacher"));
    }

    private static Object addTest(Request r, Store store) {
        if (!teaches(store, r.get("acc"), r.get("userClass"))) {
            return Store.obj("state", "101");
        }
        String tag = r.get("tag").trim();
        if (tag.isEmpty()) {
            return Store.obj("state", "102");
        }
        String id = store.nextId("score_tags");
        store.insert("score_tags", Store.obj("id", id, "ROW_ID", Integer.parseInt(id), "USER_ID", r.get("acc"),
                "USER_CLASS", Integer.parseInt(r.get("userClass")), "TAG", tag,
                "TIME", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        for (JsonObject s : School.studentsOf(store, r.get("userClass"))) {
            String rowId = store.nextId("scores");
            store.insert("scores", Store.obj("id", rowId, "ROW_ID", Integer.parseInt(rowId), "TAG_ID", Integer.parseInt(id),
                    "STUDENT_ID", Store.text(s, "acc"), "USER_ID", r.get("acc"), "USER_CLASS", Integer.parseInt(r.get("userClass")),
                    "SCORE", "", "CONTENT", "", "PIC_URL", PICTURE_URL, "PARENT_CONTENT", "", "PARENT_STATUS", 0,
                    "TEACHER_STATUS", 0, "STATUS", 0));
        }
        return Store.obj("state", "200");
    }

    /** The tests of class "userClass", newest first. */
    private static Object tests(Request r, Store store) {
        if (!teaches(store, r.get("acc"), r.get("userClass"))) {
            return Store.obj("state", "101");
        }
        List<JsonObject> rows = new ArrayList<>(store.where("score_tags", "USER_CLASS", r.get("userClass")));
        Collections.reverse(rows);
        JsonArray data = new JsonArray();
        for (JsonObject t : rows) {
            data.add(Store.pick(t, "ROW_ID", "USER_ID", "USER_CLASS", "TAG", "TIME"));
        }
        return Store.obj("state", "200", "data", data);
    }

    /** One row per student of the test "tagId", with name and head picture, highest score first. */
    private static Object sheet(Request r, Store store) {
        JsonObject tag = store.first("score_tags", "ROW_ID", r.get("tagId"));
        if (tag == null || !r.get("userClass").equals(Store.text(tag, "USER_CLASS"))) {
            return Store.obj("state", "101");
        }
        JsonArray data = new JsonArray();
        List<JsonObject> rows = store.where("scores", "TAG_ID", r.get("tagId"));
        rows.sort((a, b) -> score(b) - score(a));
        for (JsonObject s : rows) {
            JsonObject student = store.first("accounts", "acc", Store.text(s, "STUDENT_ID"));
            JsonObject item = Store.pick(s);
            item.remove("id");
            item.addProperty("NAME", Store.text(student, "name"));
            item.addProperty("ICON", Store.text(student, "icon"));
            data.add(item);
        }
        return Store.obj("state", "200", "data", data);
    }

    /** A row's score; one not yet entered ("") comes below every score. */
    private static int score(JsonObject s) {
        String v = Store.text(s, "SCORE").trim();
        return v.isEmpty() ? -1 : Integer.parseInt(v);
    }

    private static Object rename(Request r, Store store) {
        JsonObject tag = store.first("score_tags", "ROW_ID", r.get("rowId"));
        if (tag == null || !r.get("acc").equals(Store.text(tag, "USER_ID"))) {
            return Store.obj("state", "101");
        }
        if (r.get("tag").trim().isEmpty()) {
            return Store.obj("state", "102");
        }
        tag.addProperty("TAG", r.get("tag").trim());
        return Store.obj("state", "200");
    }

    /** The teacher's score (0..150), comment and pictures of the paper for score row "rowId". */
    private static Object enter(Request r, Store store) {
        JsonObject s = store.first("scores", "ROW_ID", r.get("rowId"));
        if (s == null || !r.get("acc").equals(Store.text(s, "USER_ID"))) {
            return Store.obj("state", "101");
        }
        int score = r.getInt("score", -1);
        if (score < 0 || score > 150) {
            return Store.obj("state", "102");
        }
        s.addProperty("SCORE", String.valueOf(score));
        s.addProperty("CONTENT", r.get("content"));
        s.addProperty("PIC_URL", PICTURE_URL);
        for (int i = 1; i <= 9; i++) {
            s.remove("PICTURE" + i);
        }
        int n = 0;
        for (Request.Upload u : r.files) {
            if (n < 9) {
                s.addProperty("PICTURE" + (++n), u.fileName);
            }
        }
        s.addProperty("UPDATE_TIME", System.currentTimeMillis());
        return Store.obj("state", "200");
    }

    /** The teacher has read the parent's reply on score row "studentId". */
    private static Object replyRead(Request r, Store store) {
        JsonObject s = store.first("scores", "ROW_ID", r.get("studentId"));
        if (s == null) {
            return Store.obj("state", "101");
        }
        s.addProperty("TEACHER_STATUS", 1);
        return Store.obj("state", "200");
    }
}
