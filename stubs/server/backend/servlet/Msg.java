/*
 * Stand-in for the school backend's "msg" servlet: a parent reads the child's homework of a month
 * and rates the child's teacher. Homework rows ("homework") carry the teacher's text, comment and
 * pictures, the students they were given to, and optionally a question-bank test (sname, unit,
 * exam_id) with the students who finished it ("done"). Reviews go to "evaluations", the table the
 * teacher's rating screens read. State "200" is success here.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Msg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "13":
                return homework(request, store);
            case "28":
                return evaluate(request, store);
            default:
                return null;
        }
    }

    /** Type 13: the child's homework created in month "time" (yyyy-MM), newest first; "104" without a child. */
    private Object homework(Request request, Store store) {
        JsonObject child = ParentsMsg.child(request, store);
        if (child == null) {
            return Store.obj("state", "104");
        }
        String acc = Store.text(child, "acc");
        JsonArray list = new JsonArray();
        for (JsonObject h : ParentsMsg.descending(store.rows("homework"), "created")) {
            if (!contains(h.get("students"), acc) || !Store.text(h, "created").startsWith(request.get("time"))) {
                continue;
            }
            JsonObject item = Store.pick(h, "ROW_ID", "USER_ID", "USER_CLASS", "created", "CONTENT", "COMMENT", "sname", "unit", "exam_id");
            item.addProperty("teacher", Store.text(h, "USER_ID"));
            item.addProperty("student", acc);
            item.addProperty("isdone", contains(h.get("done"), acc) ? "1" : "0");
            if (h.has("images")) {
                item.add("images", h.get("images").deepCopy());
            }
            list.add(item);
        }
        return Store.obj("state", "200", "homework", list);
    }

    /** Type 28: a review of teacher "teacher" with a grade of 1 to 5 stars ("score", e.g. "4.0"). */
    private Object evaluate(Request request, Store store) {
        if (ParentsMsg.parent(request, store) == null) {
            return Store.obj("state", "102");
        }
        JsonObject teacher = store.first("accounts", "acc", request.get("teacher"));
        if (teacher == null || !"2".equals(Store.text(teacher, "role"))) {
            return Store.obj("state", "10043");
        }
        String content = request.get("content").trim();
        int grade;
        try {
            grade = Math.round(Float.parseFloat(request.get("score")));
        } catch (NumberFormatException e) {
            grade = 0;
        }
        if (content.isEmpty() || grade < 1 || grade > 5) {
            return Store.obj("state", "101");
        }
        store.insert("evaluations", Store.obj("teacher", request.get("teacher"), "parent", request.get("acc"),
                "grade", String.valueOf(grade), "content", content, "classnum", request.get("userclass"),
                "time", ParentsMsg.now("yyyy-MM-dd HH:mm")));
        return Store.obj("state", "200");
    }

    private static boolean contains(JsonElement list, String value) {
        if (list == null || !list.isJsonArray()) {
            return false;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
