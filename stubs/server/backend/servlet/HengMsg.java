/*
 * Stand-in for the school backend's HengMsg servlet. The teacher area's part: birthday wish texts
 * (43) and sending a wish to students (44), a class's rankings by pet level, experience and coins
 * (48) and by punch cards (49), and one ranked student's pet (50).
 * The teacher's homework (9, 91, 53, 54), scores (35-38, 40, 51), evaluations and live lessons (29, 45-47) are in backend.teacher Homework, Scores and Lives.
 * Replies carry "state" ("200" success, "101" unknown class / student, "102" bad input).
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.teacher.School;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HengMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        // teacher11: homework (9, 91, 53, 54)
        Object homework = backend.teacher.Homework.heng(request, store);
        if (homework != null) {
            return homework;
        }
        // teacher11: scores (35-38, 40, 51)
        Object scores = backend.teacher.Scores.heng(request, store);
        if (scores != null) {
            return scores;
        }
        // teacher11: evaluations and live lessons (29, 45-47)
        Object lives = backend.teacher.Lives.heng(request, store);
        if (lives != null) {
            return lives;
        }
        return teacher(request, store);
    }

    /** The teacher area's types: 43, 44, 48, 49, 50. */
    private Object teacher(Request r, Store store) {
        switch (r.type()) {
            case "43":
                return wishes(store);
            case "44":
                return sendWish(r, store);
            case "48":
                return rankings(r, store);
            case "49":
                return punchCards(r, store);
            case "50":
                return pet(r, store);
            default:
                return null;
        }
    }

    private Object wishes(Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject w : store.rows("birthday_wishes")) {
            data.add(Store.text(w, "content"));
        }
        return Store.obj("state", "200", "data", data);
    }

    private Object sendWish(Request r, Store store) {
        JsonObject post;
        try {
            post = new JsonParser().parse(r.get("students")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Store.obj("state", "102");
        }
        String content = Store.text(post, "content");
        JsonElement list = post.get("list");
        if (content.isEmpty() || list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return Store.obj("state", "102");
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (JsonElement e : list.getAsJsonArray()) {
            String student = Store.text(e.getAsJsonObject(), "student");
            if (School.student(store, student) == null) {
                return Store.obj("state", "101");
            }
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            store.insert("birthday_greetings", Store.obj("teacher", r.get("acc"), "student", Store.text(s, "student"),
                    "birthday", Store.text(s, "birthday"), "content", content, "time", time));
        }
        return Store.obj("state", "200");
    }

    private Object rankings(Request r, Store store) {
        if (store.first("classes", "id", r.get("classNum")) == null) {
            return Store.obj("state", "101");
        }
        List<JsonObject> students = School.studentsOf(store, r.get("classNum"));
        JsonArray data = new JsonArray();
        for (String field : new String[]{"petlevel", "petexp", "coin"}) {
            List<JsonObject> sorted = new ArrayList<>(students);
            sorted.sort((a, b) -> School.number(b, field) - School.number(a, field));
            JsonArray list = new JsonArray();
            for (JsonObject s : sorted) {
                list.add(Store.obj("USER_ID", Store.text(s, "acc"), "ROW_ID", store.rows("accounts").indexOf(s) + 1,
                        "STUDENT_NAME", Store.text(s, "name"), "STUDENT_ICON", Store.text(s, "icon"),
                        "LEVEL", School.number(s, "petlevel"), "EXP", School.number(s, "petexp"), "COIN", School.number(s, "coin")));
            }
            data.add(Store.obj("LIST", list));
        }
        return Store.obj("state", "200", "data", data);
    }

    private Object punchCards(Request r, Store store) {
        if (store.first("classes", "id", r.get("classNum")) == null) {
            return Store.obj("state", "101");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : School.studentsOf(store, r.get("classNum"))) {
            rows.add(Store.obj("USER_ID", Store.text(s, "acc"), "STUDENT_NAME", Store.text(s, "name"),
                    "STUDENT_ICON", Store.text(s, "icon"), "NUM", store.where("punchcards", "acc", Store.text(s, "acc")).size()));
        }
        rows.sort((a, b) -> School.number(b, "NUM") - School.number(a, "NUM"));
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        return Store.obj("state", "200", "data", data);
    }

    private Object pet(Request r, Store store) {
        JsonObject s = School.student(store, r.get("acc"));
        if (s == null || !"1".equals(Store.text(s, "haspet"))) {
            return Store.obj("state", "101");
        }
        int level = Math.max(1, School.number(s, "petlevel"));
        JsonObject data = Store.obj("USER_ID", Store.text(s, "acc"), "ROW_ID", r.getInt("rowId", 0), "NAME", Store.text(s, "name"),
                "ICON", Store.text(s, "icon"), "PET_ID", Math.max(1, School.number(s, "pettype")), "NICK_NAME", Store.text(s, "petname"),
                "GENDER", School.number(s, "petsex"), "CREATE_TIME", Store.text(s, "petbirthday"), "LEVEL", level,
                "EXP", School.number(s, "petexp"), "NEXT_EXP", level * 100, "WISDOM", School.number(s, "wisdom"),
                "BRAVE", School.number(s, "brave"), "JOY", School.number(s, "joy"), "LOVE", School.number(s, "love"));
        return Store.obj("state", "200", "data", data);
    }
}
