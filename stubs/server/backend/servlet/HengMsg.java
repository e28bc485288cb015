/*
 * Stand-in for the school backend's HengMsg servlet, as the parent and headmaster screens use it
 * (the headmaster reads any teacher's rating: type 29 with the teacher as "acc"): the rating of
 * the child's teacher, the child's test scores (list, parent's receipt, "viewed" mark) and the
 * school's live lessons with their comments. Scores live in "scores" (one row per student and test,
 * the table the teacher enters scores into) under a test of "score_tags". State "200" is success.
 * The student screens' types are answered first by backend.student.StudentPets and StudentStudy;
 * the lesson exercises' types by backend.student.StudentLessons.
 * The teacher area's types (teacher()): birthday wish texts (43) and sending a wish (44), a class's
 * rankings by pet level, experience and coins (48) and by punch cards (49), one ranked student's
 * pet (50); "101" unknown class / student, "102" bad input.
 * The teacher's homework (9, 91, 53, 54) and scores (35-38, 40, 51): backend.teacher Homework, Scores.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.student.StudentLessons;
import backend.student.StudentPets;
import backend.student.StudentStudy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import backend.teacher.School;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HengMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        // the student pet world: adopting, shop, friends, PK, app time (backend.student.StudentPets)
        Object reply = StudentPets.heng(request, store);
        if (reply != null) {
            return reply;
        }
        // student: homework, punch card, notices, course lists (backend.student.StudentStudy)
        Object student = StudentStudy.heng(request, store);
        if (student != null) {
            return student;
        }
        // teacher: homework (9, 91, 53, 54)
        Object homework = backend.teacher.Homework.heng(request, store);
        if (homework != null) {
            return homework;
        }
        // teacher: scores (35-38, 40, 51)
        Object scores = backend.teacher.Scores.heng(request, store);
        if (scores != null) {
            return scores;
        }
        switch (request.type()) {
            case "29":
                return "1".equals(request.get("role")) ? parentEvaluations(request, store) : teacherEvaluations(request, store);
            case "41":
                return childScores(request, store);
            case "42":
                return receipt(request, store);
            case "52":
                return viewed(request, store);
            case "45":
                return lives(request, store);
            case "46":
                return liveWithComments(request, store);
            case "47":
                return comment(request, store);
            default:
                Object taught = teacher(request, store);
                if (taught != null) {
                    return taught;
                }
                // student: lesson exercises, their commits, study time and the wrong-answer book (backend.student.StudentLessons)
                return StudentLessons.heng(request, store);
        }
    }

    // ---- parent: rating of the child's teacher ------------------------------------------------

    /**
     * Type 29 (role "1"): the rating of the teacher of the child's class (average, share of each
     * grade in percent, every review oldest first) and who that teacher is; "10043" when the child
     * has no teacher.
     */
    private Object parentEvaluations(Request request, Store store) {
        JsonObject child = ParentsMsg.child(request, store);
        JsonObject teacher = ParentsMsg.childTeacher(child, store);
        if (teacher == null) {
            return Store.obj("state", "10043");
        }
        List<JsonObject> rows = store.where("evaluations", "teacher", Store.text(teacher, "acc"));
        int[] count = new int[6];
        int sum = 0;
        JsonArray reviews = new JsonArray();
        for (JsonObject e : rows) {
            int grade = Math.max(1, Math.min(5, Integer.parseInt(Store.text(e, "grade"))));
            count[grade]++;
            sum += grade;
            JsonObject author = store.first("accounts", "acc", Store.text(e, "parent"));
            reviews.add(Store.obj("pe_grade", String.valueOf(grade), "pe_url", Store.text(author, "icon"),
                    "pe_phone", Store.text(e, "parent"), "pe_time", Store.text(e, "time"), "pe_content", Store.text(e, "content")));
        }
        int n = rows.size();
        JsonObject data = Store.obj(
                "average", n == 0 ? "0" : new BigDecimal(sum).divide(new BigDecimal(n), 1, RoundingMode.HALF_UP).toPlainString(),
                "five_star", percent(count[5], n), "four_star", percent(count[4], n), "three_star", percent(count[3], n),
                "two_star", percent(count[2], n), "one_star", percent(count[1], n),
                "class_num", Store.text(child, "classid"), "te_tel", Store.text(teacher, "acc"), "te_name", Store.text(teacher, "name"),
                "te_sex", "1".equals(Store.text(teacher, "sex")) ? "1" : "2", "te_icon", Store.text(teacher, "icon"),
                "pe_comtent", reviews);
        return Store.obj("state", "200", "data", data);
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0" : String.valueOf(Math.round(part * 100f / whole));
    }

    // ---- parent: the child's scores -----------------------------------------------------------

    /** Type 41: the child's scored tests, newest first, with the test's name and date. */
    private Object childScores(Request request, Store store) {
        JsonObject child = ParentsMsg.child(request, store);
        if (child == null) {
            return Store.obj("state", "102");
        }
        JsonArray data = new JsonArray();
        for (JsonObject s : store.where("scores", "STUDENT_ID", Store.text(child, "acc"))) {
            JsonObject tag = store.first("score_tags", "ROW_ID", Store.text(s, "TAG_ID"));
            JsonObject item = Store.pick(s);
            item.remove("id");
            item.addProperty("TAG", Store.text(tag, "TAG"));
            item.addProperty("TIME", Store.text(tag, "TIME"));
            data.add(item);
        }
        return Store.obj("state", "200", "data", sortByTime(data));
    }

    private static JsonArray sortByTime(JsonArray items) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            rows.add(items.get(i).getAsJsonObject());
        }
        return Store.array(ParentsMsg.descending(rows, "TIME"));
    }

    /** The score row "rowId" of the parent's child, or null. */
    private static JsonObject childScore(Request request, String rowIdField, Store store) {
        JsonObject child = ParentsMsg.child(request, store);
        JsonObject score = store.first("scores", "ROW_ID", request.get(rowIdField));
        return child == null || score == null || !Store.text(child, "acc").equals(Store.text(score, "STUDENT_ID")) ? null : score;
    }

    /** Type 42: the parent's receipt (reply) to one of the child's scores. */
    private Object receipt(Request request, Store store) {
        JsonObject score = childScore(request, "rowId", store);
        String content = request.get("content").trim();
        if (score == null || content.isEmpty()) {
            return Store.obj("state", "101");
        }
        score.addProperty("PARENT_CONTENT", content);
        score.addProperty("PARENT_STATUS", 1);
        return Store.obj("state", "200");
    }

    /** Type 52: the parent has opened score "studentId" (the score's ROW_ID). */
    private Object viewed(Request request, Store store) {
        JsonObject score = childScore(request, "studentId", store);
        if (score == null) {
            return Store.obj("state", "101");
        }
        score.addProperty("PARENT_STATUS", 1);
        return Store.obj("state", "200");
    }

    // ---- live lessons -------------------------------------------------------------------------

    /** Type 45: the live lessons of the school of "acc". */
    private Object lives(Request request, Store store) {
        JsonObject user = store.first("accounts", "acc", request.get("acc"));
        if (user == null) {
            return Store.obj("state", "102");
        }
        return Store.obj("state", "200", "data", Store.array(store.where("lives", "SCHOOL_ID", Store.text(user, "schoolid"))));
    }

    /** Type 46: one live lesson (stream, thumbnail, title) with its comments, oldest first. */
    private Object liveWithComments(Request request, Store store) {
        JsonObject live = store.first("lives", "ROW_ID", request.get("rowId"));
        if (live == null) {
            return Store.obj("state", "101");
        }
        JsonObject data = Store.pick(live, "ROW_ID", "TITLE", "SPEAKER", "IMG_URL", "IMG_URL2", "STATUS", "PROTOCOL_URL1");
        data.add("comment", Store.array(store.where("live_comments", "VIDEO_ID", request.get("rowId"))));
        return Store.obj("state", "200", "data", data);
    }

    /** Type 47: a comment under live lesson "videoId". */
    private Object comment(Request request, Store store) {
        JsonObject user = store.first("accounts", "acc", request.get("acc"));
        if (user == null) {
            return Store.obj("state", "102");
        }
        String content = request.get("content").trim();
        if (store.first("lives", "ROW_ID", request.get("videoId")) == null || content.isEmpty()) {
            return Store.obj("state", "101");
        }
        String name = request.get("userName").isEmpty() ? Store.text(user, "name") : request.get("userName");
        String id = store.nextId("live_comments");
        store.insert("live_comments", Store.obj("id", id, "ROW_ID", Integer.parseInt(id), "VIDEO_ID", request.get("videoId"),
                "USER_ID", request.get("acc"), "USER_NAME", name, "CONTENT", content, "TIME", ParentsMsg.now("yyyy-MM-dd HH:mm:ss")));
        return Store.obj("state", "200");
    }

    // ---- headmaster: evaluations of a teacher -------------------------------------------------

    /** Type 29 (headmaster): the average grade, the share of each grade (percent) and every review of teacher "acc". */
    private Object teacherEvaluations(Request request, Store store) {
        JsonObject teacher = store.first("accounts", "acc", request.get("acc"));
        if (teacher == null || !"2".equals(Store.text(teacher, "role"))) {
            return Store.obj("state", "101");
        }
        List<JsonObject> rows = store.where("evaluations", "teacher", request.get("acc"));
        int[] count = new int[6];
        int sum = 0;
        JsonArray reviews = new JsonArray();
        for (JsonObject e : rows) {
            int grade = Math.max(1, Math.min(5, (int) HeadmasterMsg.number(Store.text(e, "grade"))));
            count[grade]++;
            sum += grade;
            JsonObject parent = store.first("accounts", "acc", Store.text(e, "parent"));
            reviews.add(Store.obj("pe_grade", String.valueOf(grade),
                    "pe_url", Store.text(parent, "icon"),
                    "pe_phone", Store.text(e, "parent"),
                    "pe_time", Store.text(e, "time"),
                    "pe_content", Store.text(e, "content")));
        }
        int n = rows.size();
        JsonObject data = Store.obj(
                "average", n == 0 ? "0" : new BigDecimal(sum).divide(new BigDecimal(n), 1, RoundingMode.HALF_UP).toPlainString(),
                "five_star", percent(count[5], n), "four_star", percent(count[4], n),
                "three_star", percent(count[3], n), "two_star", percent(count[2], n), "one_star", percent(count[1], n),
                "pe_comtent", reviews);
        return Store.obj("state", "200", "data", data);
    }

    // ---- the teacher area ----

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
