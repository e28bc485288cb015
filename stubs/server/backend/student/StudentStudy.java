/*
 * Stand-in for the school backend: a student's homework, punch card, notices and course lists
 * (HengMsg 13, 25, 26, 30, 34; NewsInfoMsg 2, 3; LessonMsg 1 and 2).
 *
 * Tables: "homework" (a teacher's homework for a class: ROW_ID, USER_ID teacher, USER_CLASS class,
 * created, CONTENT, COMMENT, images, and for a question-bank test sname, unit, exam_id = the paper;
 * students, done = who has submitted the test), "st_punch" (a student's study of a lesson: acc,
 * lesson, preview / review = "0" not studied, "1" studied, "2" punched (shared), words and seconds
 * of each module, texts), "st_notices" (acc, sub_type, name, pet_name, pet_name2, field1-3,
 * create_time, read), "nce2_units" (grade_id, lessons "1,2,3"), "st_lesson_errors" (classid,
 * lesson, student: a wrong answer of a lesson's exercises). State "200" is success.
 */
package backend.student;

import backend.Request;
import backend.Store;
import backend.tk.TkTests;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class StudentStudy {
    /** Notices per page of NewsInfoMsg type 2. */
    static final int PAGE = 10;

    private StudentStudy() {
    }

    // ---- HengMsg ---------------------------------------------------------------------------------

    public static Object heng(Request r, Store s) {
        switch (r.type()) {
            case "13":
                return "0".equals(r.get("role")) ? homework(r, s) : null;
            case "25":
                return punchCard(r, s);
            case "26":
                return lessonStudy(r, s);
            case "34":
                return shareInfo(r, s);
            case "30":
                return punch(r, s);
            default:
                return null;
        }
    }

    private static JsonObject student(Store s, String acc) {
        for (JsonObject a : s.where("accounts", "acc", acc)) {
            if ("0".equals(Store.text(a, "role"))) {
                return a;
            }
        }
        return null;
    }

    /**
     * Type 13: the homework the student received in the month "time" (yyyy-MM), newest first; a
     * test's exam_id is the student's own sitting of it and isdone tells whether it was submitted.
     */
    private static Object homework(Request r, Store s) {
        JsonObject me = student(s, r.get("acc"));
        if (me == null) {
            return Store.obj("state", "102");
        }
        String acc = r.get("acc");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject hw : s.rows("homework")) {
            if (Store.text(hw, "created").startsWith(r.get("time") + "-") && hw.has("students")
                    && hw.getAsJsonArray("students").contains(new JsonPrimitive(acc))) {
                rows.add(hw);
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.text(b, "created").compareTo(Store.text(a, "created"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject hw : rows) {
            JsonObject item = Store.pick(hw, "ROW_ID", "USER_ID", "USER_CLASS", "created", "CONTENT", "COMMENT", "images", "sname", "unit");
            item.addProperty("STATUS", "2");
            item.addProperty("teacher", Store.text(hw, "USER_ID"));
            item.addProperty("student", acc);
            item.addProperty("classnum", number(Store.text(hw, "USER_CLASS")));
            if (!Store.text(hw, "exam_id").isEmpty()) {
                item.addProperty("exam_id", Store.text(TkTests.sitting(s, Store.text(hw, "exam_id"), acc), "exam_id"));
                boolean done = hw.has("done") && hw.getAsJsonArray("done").contains(new JsonPrimitive(acc));
                item.addProperty("isdone", done ? "1" : "0");
            }
            list.add(item);
        }
        return Store.obj("state", "200", "homework", list);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int count(JsonObject row, String field) {
        try {
            return Integer.parseInt(Store.text(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The course's lesson numbers in order (from nce2_units). */
    private static List<String> lessons(Store s) {
        List<String> out = new ArrayList<>();
        for (JsonObject u : s.rows("nce2_units")) {
            for (String id : Store.text(u, "lessons").split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(id.trim());
                }
            }
        }
        return out;
    }

    private static JsonObject punchRow(Store s, String acc, String lesson) {
        for (JsonObject p : s.where("st_punch", "acc", acc)) {
            if (lesson.equals(Store.text(p, "lesson"))) {
                return p;
            }
        }
        return null;
    }

    private static int words(JsonObject p) {
        return count(p, "preview_words") + count(p, "review_words");
    }

    private static int seconds(JsonObject p) {
        return count(p, "preview_time") + count(p, "review_time");
    }

    /**
     * Type 25: the punch card of "acc": the last lesson studied with its words and seconds, the
     * totals, how many modules were punched, and each lesson's preview/review state (an empty list
     * when nothing was studied yet).
     */
    private static Object punchCard(Request r, Store s) {
        if (student(s, r.get("acc")) == null) {
            return Store.obj("state", "102");
        }
        List<JsonObject> mine = s.where("st_punch", "acc", r.get("acc"));
        JsonObject last = null;
        int allWords = 0;
        int allTime = 0;
        int punched = 0;
        for (JsonObject p : mine) {
            allWords += words(p);
            allTime += seconds(p);
            punched += ("2".equals(Store.text(p, "preview")) ? 1 : 0) + ("2".equals(Store.text(p, "review")) ? 1 : 0);
            if (last == null || Store.text(p, "date").compareTo(Store.text(last, "date")) > 0) {
                last = p;
            }
        }
        JsonArray states = new JsonArray();
        if (!mine.isEmpty()) {
            for (String lesson : lessons(s)) {
                JsonObject p = punchRow(s, r.get("acc"), lesson);
                states.add(Store.obj("lesson", "Lesson " + lesson,
                        "preview", p == null ? "0" : Store.text(p, "preview"), "review", p == null ? "0" : Store.text(p, "review")));
            }
        }
        JsonObject data = Store.obj("lesson_last", last == null ? "0" : Store.text(last, "lesson"),
                "lesson_word", String.valueOf(last == null ? 0 : words(last)), "lesson_time", String.valueOf(last == null ? 0 : seconds(last)),
                "all_word", String.valueOf(allWords), "all_time", String.valueOf(allTime), "frequency", String.valueOf(punched),
                "lesson_state", states);
        return Store.obj("state", "200", "data", data);
    }

    /** Type 26: words and seconds the student spent on one lesson ("lesson"). */
    private static Object lessonStudy(Request r, Store s) {
        if (student(s, r.get("acc")) == null) {
            return Store.obj("state", "102");
        }
        JsonObject p = punchRow(s, r.get("acc"), r.get("lesson"));
        return Store.obj("state", "200", "data", Store.obj("lesson_id", r.get("lesson"),
                "work_num", String.valueOf(p == null ? 0 : words(p)), "study_time", String.valueOf(p == null ? 0 : seconds(p))));
    }

    private static String module(Request r) {
        return "0".equals(r.get("module")) ? "preview" : "1".equals(r.get("module")) ? "review" : "";
    }

    /** Type 34: what the share of one module ("module" 0 preview, 1 review) of "lessonId" tells. */
    private static Object shareInfo(Request r, Store s) {
        JsonObject me = student(s, r.get("acc"));
        JsonObject p = punchRow(s, r.get("acc"), r.get("lessonId"));
        String m = module(r);
        if (me == null || p == null || m.isEmpty() || "0".equals(Store.text(p, m))) {
            return Store.obj("state", "101");
        }
        return Store.obj("state", "200", "data", Store.obj("stu_word", String.valueOf(count(p, m + "_words")),
                "stu_text", String.valueOf(count(p, "texts")), "stu_time", String.valueOf(count(p, m + "_time") / 60),
                "stu_tel", Store.text(me, "acc"), "stu_name", Store.text(me, "name"), "stu_icon", Store.text(me, "icon"),
                "stu_lesson", r.get("lessonId"), "stu_date", Store.text(p, "date")));
    }

    /** Type 30: the shared module of a studied lesson becomes punched ("2"); "101" if not studied. */
    private static Object punch(Request r, Store s) {
        JsonObject p = punchRow(s, r.get("acc"), r.get("lessonId"));
        String m = module(r);
        if (student(s, r.get("acc")) == null || p == null || m.isEmpty() || "0".equals(Store.text(p, m))) {
            return Store.obj("state", "101");
        }
        p.addProperty(m, "2");
        return Store.obj("state", "200");
    }

    // ---- NewsInfoMsg -----------------------------------------------------------------------------

    public static Object news(Request r, Store s) {
        switch (r.type()) {
            case "2":
                return notices(r, s);
            case "3":
                return deleteNotices(r, s);
            default:
                return null;
        }
    }

    /** Type 2: page "page" (from 0) of the student's notices, newest first; those sent are now read. */
    private static Object notices(Request r, Store s) {
        if (student(s, r.get("acc")) == null) {
            return Store.obj("state", "102");
        }
        List<JsonObject> mine = s.where("st_notices", "acc", r.get("acc"));
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.text(b, "create_time").compareTo(Store.text(a, "create_time"));
            }
        });
        int from = Math.max(0, r.getInt("page", 0)) * PAGE;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + PAGE); i++) {
            JsonObject n = mine.get(i);
            n.addProperty("read", "1");
            data.add(Store.pick(n, "sub_type", "name", "pet_name", "pet_name2", "field1", "field2", "field3", "create_time"));
        }
        return Store.obj("state", "200", "data", data);
    }

    /** Type 3: every notice of "acc" is deleted. */
    private static Object deleteNotices(Request r, Store s) {
        if (s.first("accounts", "acc", r.get("acc")) == null) {
            return Store.obj("state", "102");
        }
        for (JsonObject n : s.where("st_notices", "acc", r.get("acc"))) {
            s.remove("st_notices", n);
        }
        return Store.obj("state", "200");
    }

    // ---- LessonMsg -------------------------------------------------------------------------------------

    /**
     * LessonMsg type 1 (a student's course) and type 2 (a teacher's course for class "classnum",
     * each lesson with the number of wrong answers the class has in it).
     */
    public static Object lesson(Request r, Store s) {
        if ("1".equals(r.type()) && "0".equals(r.get("role"))) {
            return student(s, r.get("acc")) == null ? Store.obj("state", "102") : Store.obj("state", "200", "data", units(s, null));
        }
        if ("2".equals(r.type())) {
            JsonObject c = s.first("classes", "id", r.get("classnum"));
            if (c == null || !r.get("acc").equals(Store.text(c, "teacher"))) {
                return Store.obj("state", "101");
            }
            return Store.obj("state", "200", "data", units(s, Store.text(c, "id")));
        }
        return null;
    }

    private static JsonArray units(Store s, String classId) {
        JsonArray data = new JsonArray();
        for (JsonObject u : s.rows("nce2_units")) {
            JsonArray grades = new JsonArray();
            for (String id : Store.text(u, "lessons").split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                int wrong = 0;
                if (classId != null) {
                    for (JsonObject e : s.where("st_lesson_errors", "classid", classId)) {
                        wrong += id.trim().equals(Store.text(e, "lesson")) ? 1 : 0;
                    }
                }
                grades.add(Store.obj("grade_id", Store.text(u, "grade_id"), "lesson_id", id.trim(), "wrong_num", String.valueOf(wrong)));
            }
            data.add(Store.obj("grade_id", Store.text(u, "grade_id"), "grade_list", grades));
        }
        return data;
    }
}
