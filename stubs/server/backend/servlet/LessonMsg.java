/*
 * Stand-in for the school backend's LessonMsg servlet, as the parent's teaching-target screen uses
 * it: the units of the course ("nce2_units": grade_id and its lesson numbers). State "200" is
 * success here.
 * The student screens' types are answered first by backend.student.StudentStudy.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.student.StudentStudy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class LessonMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        // student: homework, punch card, notices, course lists (backend.student.StudentStudy)
        Object student = StudentStudy.lesson(request, store);
        if (student != null) {
            return student;
        }
        switch (request.type()) {
            case "1":
                return "1".equals(request.get("role")) ? units(request, store) : lessonTree(request, store);
            default:
                return null;
        }
    }

    // ---- parent: teaching targets -------------------------------------------------------------

    /** Type 1 (role "1"): every unit with its lessons. */
    private Object units(Request request, Store store) {
        if (ParentsMsg.parent(request, store) == null) {
            return Store.obj("state", "102");
        }
        JsonArray data = new JsonArray();
        for (JsonObject u : store.rows("nce2_units")) {
            JsonArray lessons = new JsonArray();
            for (String id : Store.text(u, "lessons").split(",")) {
                if (!id.trim().isEmpty()) {
                    lessons.add(Store.obj("lesson_id", id.trim()));
                }
            }
            data.add(Store.obj("grade_id", Store.text(u, "grade_id"), "grade_list", lessons));
        }
        return Store.obj("state", "200", "data", data);
    }

    // ---- headmaster: a teacher's lessons ------------------------------------------------------

    /** Type 1 (other roles): every unit with its lessons, each lesson carrying its unit's grade_id. */
    private Object lessonTree(Request request, Store store) {
        if (store.first("accounts", "acc", request.get("acc")) == null) {
            return Store.obj("state", "102");
        }
        JsonArray data = new JsonArray();
        for (JsonObject u : store.rows("nce2_units")) {
            JsonArray lessons = new JsonArray();
            for (String id : Store.text(u, "lessons").split(",")) {
                if (!id.trim().isEmpty()) {
                    lessons.add(Store.obj("grade_id", Store.text(u, "grade_id"), "lesson_id", id.trim()));
                }
            }
            data.add(Store.obj("grade_id", Store.text(u, "grade_id"), "grade_list", lessons));
        }
        return Store.obj("state", "200", "data", data);
    }
}
