/*
 * Stand-in for the school backend: the NCE2 units ("nce2_units": grade_id, lessons "1,2,3,4") and
 * how far each class has got ("class_lessons": classnum, lesson), as the teacher's course screens
 * read them.
 */
package backend.teacher;

import backend.Request;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class Courses {
    private Courses() {
    }

    /** LessonMsg 1 for a teacher (role "2"): every unit with its lessons. */
    public static Object lesson(Request r, Store store) {
        if (!"1".equals(r.type()) || !"2".equals(r.get("role"))) {
            return null;
        }
        if (store.first("accounts", "acc", r.get("acc")) == null) {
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

    /** CoursewareMessage 25: the lessons class "classnum" has covered. */
    public static Object courseware(Request r, Store store) {
        if (!"25".equals(r.type())) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (JsonObject l : store.where("class_lessons", "classnum", r.get("classnum"))) {
            list.add(Store.obj("lesson", Store.text(l, "lesson")));
        }
        return Store.obj("state", "200", "list", list);
    }
}
