/*
 * Stand-in for the school backend: the teacher's homework requests. A homework row ("homework")
 * holds the teacher (USER_ID), the class (USER_CLASS), the text (CONTENT), the comment on the last
 * homework (COMMENT), the pictures (images: URL + USER_PICTURE1..9), the students it went to
 * ("students") and those who finished it ("done"); the parent and student screens read the same rows.
 */
package backend.teacher;

import backend.Request;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class Homework {
    static final String PICTURE_URL = "http://127.0.0.1/upload/homework/";

    private Homework() {
    }

    /** HengMsg: 9 (with pictures) and 91 (text only) assign, 53 history of a month, 54 who got one. */
    public static Object heng(Request r, Store store) {
        switch (r.type()) {
            case "9":
            case "91":
                return assign(r, store);
            case "53":
                return history(r, store);
            case "54":
                return recipients(r, store);
            default:
                return null;
        }
    }

    /** Nce2CountMsg 2: the students of class "num" who can get homework ("1" success, "101" no such class of "ttel"). */
    public static Object count(Request r, Store store) {
        if (!"2".equals(r.type())) {
            return null;
        }
        JsonObject c = store.first("classes", "id", r.get("num"));
        if (c == null || !r.get("ttel").equals(Store.text(c, "teacher"))) {
            return Store.obj("state", "101");
        }
        JsonArray list = new JsonArray();
        for (JsonObject s : School.studentsOf(store, r.get("num"))) {
            list.add(Store.obj("sttel", Store.text(s, "acc"), "name", Store.text(s, "name"), "icon", Store.text(s, "icon")));
        }
        return Store.obj("state", "1", "list", list);
    }

    private static Object assign(Request r, Store store) {
        JsonObject c = store.first("classes", "id", r.get("userclass"));
        if (c == null || !r.get("acc").equals(Store.text(c, "teacher"))) {
            return Store.obj("state", "101");
        }
        JsonArray students = new JsonArray();
        try {
            for (JsonElement e : new JsonParser().parse(r.get("studentids")).getAsJsonArray()) {
                String tel = Store.text(e.getAsJsonObject(), "sttel");
                if (School.student(store, tel) != null) {
                    students.add(tel);
                }
            }
        } catch (RuntimeException e) {
            return Store.obj("state", "102");
        }
        boolean pictures = "9".equals(r.type());
        if (students.size() == 0 || (r.get("content").trim().isEmpty() && (!pictures || r.files.isEmpty()))) {
            return Store.obj("state", "102");
        }
        JsonObject images = Store.obj("URL", PICTURE_URL);
        int n = 0;
        for (Request.Upload u : r.files) {
            if (pictures && n < 9) {
                images.addProperty("USER_PICTURE" + (++n), u.fileName);
            }
        }
        String id = store.nextId("homework");
        store.insert("homework", Store.obj("id", id, "ROW_ID", Integer.parseInt(id), "USER_ID", r.get("acc"),
                "USER_CLASS", r.get("userclass"), "created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "CONTENT", r.get("content"), "COMMENT", r.get("comment"), "students", students, "done", new JsonArray(),
                "images", images));
        return Store.obj("state", "200", "rowId", id);
    }

    /** The teacher's homework for class "classNum" created in month "time" (yyyy-MM), newest first. */
    private static Object history(Request r, Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : store.where("homework", "USER_CLASS", r.get("classNum"))) {
            if (r.get("acc").equals(Store.text(h, "USER_ID")) && Store.text(h, "created").startsWith(r.get("time"))) {
                rows.add(h);
            }
        }
        Collections.sort(rows, (a, b) -> Store.text(b, "created").compareTo(Store.text(a, "created")));
        JsonArray list = new JsonArray();
        for (JsonObject h : rows) {
            JsonObject item = Store.pick(h, "ROW_ID", "USER_ID", "USER_CLASS", "created", "CONTENT", "COMMENT", "images");
            if (!item.has("images")) {
                item.add("images", Store.obj("URL", PICTURE_URL));
            }
            list.add(item);
        }
        return Store.obj("state", "200", "homework", list);
    }

    /** The students of the class: STATUS "0" for those homework "workId" went to, "1" for the others. */
    private static Object recipients(Request r, Store store) {
        JsonObject h = store.first("homework", "ROW_ID", r.get("workId"));
        if (h == null || !r.get("classNum").equals(Store.text(h, "USER_CLASS"))) {
            return Store.obj("state", "101");
        }
        JsonArray to = h.has("students") ? h.getAsJsonArray("students") : new JsonArray();
        JsonArray data = new JsonArray();
        for (JsonObject s : School.studentsOf(store, r.get("classNum"))) {
            boolean got = false;
            for (JsonElement e : to) {
                got |= e.getAsString().equals(Store.text(s, "acc"));
            }
            data.add(Store.obj("name", Store.text(s, "name"), "icon", Store.text(s, "icon"), "STATUS", got ? "0" : "1"));
        }
        return Store.obj("state", "200", "data", data);
    }
}
