/*
 * Stand-in for the school backend: how far each class has got in the NCE2 course
 * ("class_lessons": classnum, lesson), as the teacher's course progress screen reads it.
 */
package backend.teacher;

import backend.Request;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class Courses {
    private Courses() {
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
