/*
 * Stand-in for the school backend: the question-bank tests of the homework (MessageCenter types 21,
 * 10 and 12, the gsk_tk screens).
 *
 * Tables: "tk_questions" (id_D, typeid, content = the question's JSON as the app parses it,
 * analysis ...), "tk_papers" (exam_id of a homework test, questions = its question ids in order),
 * "tk_exams" (one student's sitting of a paper: exam_id, paper, student, and once submitted:
 * submitted "1", score, total_time, time, answers = the question_list sent). The homework row of a
 * paper ("homework", exam_id = paper) lists the students who have submitted under "done".
 * State 1 is success (an int for 21 and 12, text "1" for 10).
 */
package backend.tk;

import backend.Request;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class TkTests {
    private static final String SEP = "￠";
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F"};

    private TkTests() {
    }

    /** MessageCenter: the types of the question-bank test, or null for other types. */
    public static Object messageCenter(Request r, Store s) {
        switch (r.type()) {
            case "21":
                return questions(r, s);
            case "10":
                return submit(r, s);
            case "12":
                return review(r, s);
            default:
                return null;
        }
    }

    /** The sitting (tk_exams row) that a student has of a paper; made when first asked for. */
    public static JsonObject sitting(Store s, String paper, String student) {
        for (JsonObject e : s.where("tk_exams", "paper", paper)) {
            if (student.equals(Store.text(e, "student"))) {
                return e;
            }
        }
        return s.insert("tk_exams", Store.obj("exam_id", String.valueOf(5000 + Long.parseLong(s.nextId("tk_exams"))),
                "paper", paper, "student", student, "submitted", "0"));
    }

    /** The questions of a paper, in the paper's order. */
    private static List<JsonObject> paperQuestions(Store s, String paper) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject p = s.first("tk_papers", "exam_id", paper);
        if (p == null) {
            return out;
        }
        for (String id : Store.text(p, "questions").split(",")) {
            JsonObject q = s.first("tk_questions", "id_D", id.trim());
            if (q != null) {
                out.add(q);
            }
        }
        return out;
    }

    /** Type 21: the questions of a sitting, without their statistics (state 0: no such test). */
    private static Object questions(Request r, Store s) {
        JsonObject exam = s.first("tk_exams", "exam_id", r.get("exam_id"));
        List<JsonObject> qs = exam == null ? new ArrayList<JsonObject>() : paperQuestions(s, Store.text(exam, "paper"));
        if (qs.isEmpty()) {
            return Store.obj("state", 0);
        }
        JsonArray item = new JsonArray();
        for (JsonObject q : qs) {
            item.add(Store.pick(q));
        }
        return Store.obj("state", 1, "list", Store.obj("student", Store.text(exam, "student"),
                "exam_id", Store.text(exam, "exam_id"), "item", item));
    }

    /**
     * Type 10: a sitting's answers (question_list, one entry per question of the paper). State "1"
     * stores them, marks the homework done for the student; "0" for an unknown sitting or another
     * student's, "2" for answers that are not one per question.
     */
    private static Object submit(Request r, Store s) {
        JsonObject exam = s.first("tk_exams", "exam_id", r.get("exam_id"));
        if (exam == null || !Store.text(exam, "student").equals(r.get("stel"))) {
            return Store.obj("state", "0");
        }
        String paper = Store.text(exam, "paper");
        JsonArray answers;
        try {
            answers = new JsonParser().parse(r.get("question_list")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Store.obj("state", "2");
        }
        List<JsonObject> qs = paperQuestions(s, paper);
        if (answers.size() != qs.size()) {
            return Store.obj("state", "2");
        }
        for (JsonObject q : qs) {
            if (answerTo(answers, Store.text(q, "id_D")) == null) {
                return Store.obj("state", "2");
            }
        }
        exam.addProperty("submitted", "1");
        exam.addProperty("score", r.getInt("score", 0));
        exam.addProperty("total_time", r.getInt("total_time", 0));
        exam.addProperty("sname", r.get("sname"));
        exam.addProperty("time", new SimpleDateFormat("yyyy/M/d h:mm:ssa", Locale.US).format(new Date()));
        exam.add("answers", answers);
        for (JsonObject hw : s.where("homework", "exam_id", paper)) {
            JsonArray done = hw.has("done") ? hw.getAsJsonArray("done") : new JsonArray();
            if (!done.contains(new com.google.gson.JsonPrimitive(r.get("stel")))) {
                done.add(r.get("stel"));
            }
            hw.add("done", done);
        }
        return Store.obj("state", "1");
    }

    private static JsonObject answerTo(JsonArray answers, String questionId) {
        for (JsonElement a : answers) {
            if (a.isJsonObject() && questionId.equals(Store.text(a.getAsJsonObject(), "question_id"))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Type 12: a submitted sitting with each question, the answer sent for it (option_content) and
     * how all submitted sittings answered it (probability, big_probability). State 0: not submitted.
     */
    private static Object review(Request r, Store s) {
        JsonObject exam = s.first("tk_exams", "exam_id", r.get("exam_id"));
        if (exam == null || !"1".equals(Store.text(exam, "submitted"))) {
            return Store.obj("state", 0);
        }
        JsonArray answers = exam.getAsJsonArray("answers");
        JsonArray item = new JsonArray();
        for (JsonObject q : paperQuestions(s, Store.text(exam, "paper"))) {
            String id = Store.text(q, "id_D");
            JsonObject row = Store.pick(q);
            JsonObject mine = answerTo(answers, id);
            row.addProperty("option_content", Store.text(mine, "option_content"));
            addRates(row, s, id, Store.text(q, "typeid"));
            item.add(row);
        }
        JsonObject sitting = Store.obj("score", exam.get("score"), "student", Store.text(exam, "student"),
                "sname", Store.text(exam, "time"), "probability", 0, "exist", true,
                "total_time", exam.get("total_time"), "exam_id", Store.text(exam, "exam_id"), "item", item);
        JsonArray list = new JsonArray();
        list.add(sitting);
        return Store.obj("state", 1, "list", list);
    }

    /**
     * The answer rates of a question over every submitted sitting: per sub-question the share of
     * each option letter (A-F, choice types 3, 5 and 10) and of right answers (pro); big_probability
     * is the share of sittings that got the whole question right.
     */
    private static void addRates(JsonObject row, Store s, String questionId, String typeid) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject e : s.where("tk_exams", "submitted", "1")) {
            JsonObject a = answerTo(e.getAsJsonArray("answers"), questionId);
            if (a != null) {
                all.add(a);
            }
        }
        JsonArray probability = new JsonArray();
        int n = all.size();
        if (n == 0) {
            row.add("probability", probability);
            row.addProperty("big_probability", "");
            return;
        }
        int subs = 0;
        int allRight = 0;
        for (JsonObject a : all) {
            subs = Math.max(subs, Store.text(a, "sub_answer").split(SEP, -1).length);
            if ("1".equals(Store.text(a, "qa_answer"))) {
                allRight++;
            }
        }
        boolean choice = "3".equals(typeid) || "5".equals(typeid) || "10".equals(typeid);
        for (int j = 0; j < subs; j++) {
            int right = 0;
            int[] chose = new int[LETTERS.length];
            for (JsonObject a : all) {
                String[] results = Store.text(a, "sub_answer").split(SEP, -1);
                String[] options = Store.text(a, "option_content").split(SEP, -1);
                if (j < results.length && "1".equals(results[j])) {
                    right++;
                }
                for (int k = 0; k < LETTERS.length; k++) {
                    if (j < options.length && LETTERS[k].equals(options[j])) {
                        chose[k]++;
                    }
                }
            }
            JsonObject p = Store.obj("pro", percent(right, n));
            if (choice) {
                for (int k = 0; k < LETTERS.length; k++) {
                    p.addProperty(LETTERS[k], percent(chose[k], n));
                }
            }
            probability.add(p);
        }
        row.add("probability", probability);
        row.addProperty("big_probability", percent(allRight, n));
    }

    private static String percent(int part, int whole) {
        return String.format(Locale.US, "%.1f%%", part * 100f / whole);
    }
}
