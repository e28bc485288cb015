/*
 * Stand-in for the school backend's LessonMsg servlet: the lessons of the New Concept English
 * course, unit (grade) by unit. State "200" is success here.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class LessonMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "1":
                return lessonTree(request, store);
            default:
                return null;
        }
    }

    /** Type 1: the course's lessons grouped by unit, in course order. */
    private Object lessonTree(Request request, Store store) {
        if (store.first("accounts", "acc", request.get("acc")) == null) {
            return Store.obj("state", "102");
        }
        Map<String, JsonArray> units = new LinkedHashMap<>();
        for (JsonObject lesson : store.rows("nce_lessons")) {
            String grade = Store.text(lesson, "grade_id");
            if (!units.containsKey(grade)) {
                units.put(grade, new JsonArray());
            }
            units.get(grade).add(Store.pick(lesson, "grade_id", "grade_name", "lesson_id", "lesson_name"));
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> unit : units.entrySet()) {
            data.add(Store.obj("grade_id", unit.getKey(), "grade_list", unit.getValue()));
        }
        return Store.obj("state", "200", "data", data);
    }
}
