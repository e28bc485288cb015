/*
 * Stand-in for the school backend: the appraisal tests that teachers publish and students take
 * (CpExamMsg types 1, 2, 3, 4, 5, 8 and MessageCenter types 31, 32, 33, 34; the
 * gsk_teacher_appraisal screens).
 *
 * Tables: "cp_sets" (the question bank: row_id, level = index of the level tab "2 - 1" ...,
 * range, tag, questions = the questions as the app parses them, each sub-question with its id_D,
 * right option, score, knowledge_D and the ability flags R_word ... R_friend), "cp_exams" (a set
 * published to a class: exam_id, school_id, teacher, classnum, row_id2 = the set, range, tag,
 * create_time, lastdate, examtime in minutes), "cp_papers" (one student's copy of an exam:
 * ROW_ID, exam_id, student, is_done "0"/"1", expiration_time, and once handed in: done_time,
 * score, score_percen, time, work = the answers sent, wrong_num). A copy not handed in by its
 * expiration time reads as expired (is_done "2").
 * State "200" is success (the int 200 for type 8); "101" no such teacher, class or student,
 * "102" no such set, exam or paper, "103" a wrong date or an expired paper (type 8: nobody has
 * handed the test in yet, with empty statistics).
 */
package backend.appraisal;

import backend.Request;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers appraisal-test requests by type from the store's tables: cpExam takes the teacher's
 * types, messageCenter the student's, and both return null for any other type. Publishing a set
 * adds one exam row and one open paper for each student (role "0") of the class, due at the end of
 * lastdate. Handing in marks a paper done and stores its score, answers and wrong count. Type 5
 * clears these and reopens the paper for seven more days. Tables, statistics and answer shares are
 * worked out anew on each call, and a late paper reads as "2" without its row changing.
 */
public final class Appraisal {
    private static final int LEVELS = 6;
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F"};
    /** The five abilities of the radar chart and the sub-question flag of each. */
    private static final String[] ABILITIES = {"词汇", "句型结构", "语法", "阅读", "交际能力"};
    private static final String[] ABILITY_FLAGS = {"R_word", "R_structure", "R_grammar", "R_read", "R_friend"};
    private static final String[] WORK_FLAGS = {"r_word", "r_structure", "r_grammar", "r_read", "r_friend"};

    private Appraisal() {
    }

    /** CpExamMsg: the teacher's side, or null for other types. */
    public static Object cpExam(Request r, Store s) throws ParseException {
        switch (r.type()) {
            case "1":
                return sets(r, s);
            case "2":
                return publish(r, s);
            case "3":
                return published(r, s);
            case "4":
                return table(r, s);
            case "5":
                return push(r, s);
            case "8":
                return statistics(r, s);
            default:
                return null;
        }
    }

    /** MessageCenter: the student's side and the papers' questions, or null for other types. */
    public static Object messageCenter(Request r, Store s) throws ParseException {
        switch (r.type()) {
            case "31":
                return studentPapers(r, s);
            case "32":
                return questions(r, s);
            case "33":
                return handIn(r, s);
            case "34":
                return answered(r, s);
            default:
                return null;
        }
    }

    // ---- CpExamMsg

    /** Type 1: the sets of the bank, one list per level tab. */
    private static Object sets(Request r, Store s) {
        if (teacher(s, r.get("ttel")) == null) {
            return state("101");
        }
        JsonArray levels = new JsonArray();
        for (int i = 0; i < LEVELS; i++) {
            levels.add(new JsonArray());
        }
        for (JsonObject set : s.rows("cp_sets")) {
            int level = set.get("level").getAsInt();
            if (level >= 0 && level < LEVELS) {
                levels.get(level).getAsJsonArray().add(Store.obj("tag", Store.text(set, "tag"), "row_id", Store.text(set, "row_id")));
            }
        }
        return Store.obj("state", "200", "list", levels);
    }

    /** Type 2: publishes set row_id to class classnum until lastdate, examtime minutes long. */
    private static Object publish(Request r, Store s) throws ParseException {
        JsonObject c = s.first("classes", "id", r.get("classnum"));
        if (teacher(s, r.get("ttel")) == null || c == null || !r.get("ttel").equals(Store.text(c, "teacher"))) {
            return state("101");
        }
        JsonObject set = s.first("cp_sets", "row_id", r.get("row_id"));
        if (set == null) {
            return state("102");
        }
        Date last = parse("yyyy-MM-dd", r.get("lastdate"));
        if (last == null || last.before(parse("yyyy-MM-dd", format("yyyy-MM-dd", new Date()))) || r.getInt("examtime", 0) <= 0) {
            return state("103");
        }
        String examId = String.valueOf(7000 + Long.parseLong(s.nextId("cp_exams")));
        s.insert("cp_exams", Store.obj("id", s.nextId("cp_exams"), "exam_id", examId, "school_id", Store.text(c, "schoolid"),
                "teacher", r.get("ttel"), "classnum", Store.text(c, "id"), "row_id2", Store.text(set, "row_id"),
                "range", Store.text(set, "range"), "tag", Store.text(set, "tag"), "create_time", now(),
                "lastdate", r.get("lastdate"), "examtime", String.valueOf(r.getInt("examtime", 0))));
        for (JsonObject student : s.where("accounts", "classid", Store.text(c, "id"))) {
            if ("0".equals(Store.text(student, "role"))) {
                s.insert("cp_papers", Store.obj("id", s.nextId("cp_papers"), "ROW_ID", String.valueOf(9000 + Long.parseLong(s.nextId("cp_papers"))),
                        "exam_id", examId, "student", Store.text(student, "acc"), "is_done", "0",
                        "expiration_time", r.get("lastdate") + " 23:59:59"));
            }
        }
        return state("200");
    }

    /** Type 3: the tests published to a class, newest first, with how many have handed in. */
    private static Object published(Request r, Store s) {
        JsonObject c = s.first("classes", "id", r.get("classnum"));
        if (c == null || !r.get("ttel").equals(Store.text(c, "teacher"))) {
            return state("101");
        }
        List<JsonObject> exams = s.where("cp_exams", "classnum", r.get("classnum"));
        Collections.reverse(exams);
        JsonArray list = new JsonArray();
        for (JsonObject e : exams) {
            int done = 0;
            for (JsonObject p : s.where("cp_papers", "exam_id", Store.text(e, "exam_id"))) {
                if ("1".equals(Store.text(p, "is_done"))) {
                    done++;
                }
            }
            JsonObject row = Store.pick(e, "range", "tag", "create_time", "row_id2", "exam_id", "school_id");
            row.addProperty("done_count", String.valueOf(done));
            list.add(row);
        }
        return Store.obj("state", "200", "list", list);
    }

    /** Type 4: every student's result for an exam of teacher ttel, best first, not handed in last. */
    private static Object table(Request r, Store s) {
        JsonObject exam = s.first("cp_exams", "exam_id", r.get("exam_id"));
        if (exam == null || !r.get("ttel").equals(Store.text(exam, "teacher"))) {
            return state("102");
        }
        return Store.obj("state", "200", "list", tableOf(s, exam));
    }

    /** Type 5: gives a student's paper (row_id) back to do again, then answers with the whole table. */
    private static Object push(Request r, Store s) {
        JsonObject paper = s.first("cp_papers", "ROW_ID", r.get("row_id"));
        JsonObject exam = paper == null ? null : s.first("cp_exams", "exam_id", Store.text(paper, "exam_id"));
        if (exam == null || !r.get("ttel").equals(Store.text(exam, "teacher"))) {
            return state("102");
        }
        for (String f : new String[]{"done_time", "score", "score_percen", "time", "work", "wrong_num"}) {
            paper.remove(f);
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 7);
        paper.addProperty("is_done", "0");
        paper.addProperty("expiration_time", format("yyyy-MM-dd", c.getTime()) + " 23:59:59");
        return Store.obj("state", "200", "list", tableOf(s, exam));
    }

    private static JsonArray tableOf(Store s, JsonObject exam) {
        List<JsonObject> papers = s.where("cp_papers", "exam_id", Store.text(exam, "exam_id"));
        Collections.sort(papers, (a, b) -> {
            boolean da = "1".equals(Store.text(a, "is_done"));
            boolean db = "1".equals(Store.text(b, "is_done"));
            if (da != db) {
                return da ? -1 : 1;
            }
            return da ? Integer.parseInt(Store.text(b, "score")) - Integer.parseInt(Store.text(a, "score")) : 0;
        });
        JsonArray list = new JsonArray();
        for (JsonObject p : papers) {
            boolean done = "1".equals(Store.text(p, "is_done"));
            list.add(Store.obj("row_id", Store.text(p, "ROW_ID"), "row_id2", Store.text(exam, "row_id2"),
                    "exam_id", Store.text(exam, "exam_id"), "school_id", Store.text(exam, "school_id"),
                    "class_num", Store.text(exam, "classnum"), "teacher", Store.text(exam, "teacher"),
                    "tag", Store.text(exam, "tag"), "student", Store.text(p, "student"),
                    "name", Store.text(s.first("accounts", "acc", Store.text(p, "student")), "name"),
                    "score", done ? Store.text(p, "score") : "", "done_time", done ? Store.text(p, "done_time") : "",
                    "wrong_num", done ? Store.text(p, "wrong_num") : ""));
        }
        return list;
    }

    /** Type 8: the class's statistics of an exam, computed from the papers handed in. */
    private static Object statistics(Request r, Store s) {
        JsonObject exam = s.first("cp_exams", "exam_id", r.get("exam_id"));
        if (exam == null || !r.get("ttel").equals(Store.text(exam, "teacher"))) {
            return Store.obj("state", 102);
        }
        JsonObject set = s.first("cp_sets", "row_id", Store.text(exam, "row_id2"));
        List<JsonObject> subs = subQuestions(set);
        List<JsonObject> done = donePapers(s, Store.text(exam, "exam_id"));
        List<JsonObject> schoolDone = new ArrayList<>();
        for (JsonObject e : s.where("cp_exams", "row_id2", Store.text(exam, "row_id2"))) {
            if (Store.text(e, "school_id").equals(Store.text(exam, "school_id"))) {
                schoolDone.addAll(donePapers(s, Store.text(e, "exam_id")));
            }
        }
        // score bands of 90+, 80-89, 70-79, 60-69 and below 60, in percent of the full score
        int[] bands = new int[5];
        int total = 0;
        int percentSum = 0;
        for (JsonObject p : done) {
            int score = Integer.parseInt(Store.text(p, "score"));
            int full = Math.max(1, Integer.parseInt(Store.text(p, "score_percen")));
            int percent = score * 100 / full;
            total += score;
            percentSum += percent;
            bands[percent >= 90 ? 0 : percent >= 80 ? 1 : percent >= 70 ? 2 : percent >= 60 ? 3 : 4]++;
        }
        int avgPercent = done.isEmpty() ? 0 : percentSum / done.size();
        // the knowledge points' shares of the full score; past five, the smallest go under 其他
        Map<String, Integer> knowledge = new LinkedHashMap<>();
        for (JsonObject sub : subs) {
            knowledge.merge(Store.text(sub, "knowledge_D"), Integer.parseInt(Store.text(sub, "score")), Integer::sum);
        }
        List<Map.Entry<String, Integer>> points = new ArrayList<>(knowledge.entrySet());
        points.sort((a, b) -> b.getValue() - a.getValue());
        List<String> pieces = new ArrayList<>();
        int other = 0;
        for (int i = 0; i < points.size(); i++) {
            if (points.size() > 5 && i >= 4) {
                other += points.get(i).getValue();
            } else {
                pieces.add(points.get(i).getKey() + "-" + points.get(i).getValue());
            }
        }
        if (other > 0) {
            pieces.add("其他-" + other);
        }
        // per ability: how many sub-questions test it, and the share answered right
        List<String> amount = new ArrayList<>();
        List<String> classRates = new ArrayList<>();
        List<String> schoolRates = new ArrayList<>();
        for (int a = 0; a < ABILITIES.length; a++) {
            int count = 0;
            for (JsonObject sub : subs) {
                if ("1".equals(Store.text(sub, ABILITY_FLAGS[a]))) {
                    count++;
                }
            }
            amount.add(ABILITIES[a] + "-" + count);
            classRates.add(String.valueOf(abilityRate(done, a)));
            schoolRates.add(String.valueOf(abilityRate(schoolDone, a)));
        }
        JsonObject data = Store.obj("avg_score", done.isEmpty() ? 0 : Math.round((float) total / done.size()),
                "difficulty", done.isEmpty() ? "暂无" : avgPercent >= 85 ? "容易" : avgPercent >= 60 ? "中等" : "困难",
                "count_score", bands[0] + "-" + bands[1] + "-" + bands[2] + "-" + bands[3] + "-" + bands[4],
                "knowledge_percent", String.join("_", pieces),
                "R_amount", String.join("_", amount),
                "R_class_amount", String.join("-", classRates),
                "R_school_amount", String.join("-", schoolRates));
        return Store.obj("state", done.isEmpty() ? 103 : 200, "data", data);
    }

    /** The percent of the answers to sub-questions testing ability a that were right. */
    private static int abilityRate(List<JsonObject> papers, int a) {
        int asked = 0;
        int right = 0;
        for (JsonObject p : papers) {
            for (JsonElement w : p.getAsJsonArray("work")) {
                JsonObject work = w.getAsJsonObject();
                if ("1".equals(Store.text(work, WORK_FLAGS[a]))) {
                    asked++;
                    if ("1".equals(Store.text(work, "sub_answer"))) {
                        right++;
                    }
                }
            }
        }
        return asked == 0 ? 0 : right * 100 / asked;
    }

    // ---- MessageCenter

    /** Type 31: a student's papers, newest first. */
    private static Object studentPapers(Request r, Store s) throws ParseException {
        JsonObject student = s.first("accounts", "acc", r.get("student"));
        if (student == null || !"0".equals(Store.text(student, "role"))) {
            return state("101");
        }
        List<JsonObject> papers = s.where("cp_papers", "student", r.get("student"));
        Collections.reverse(papers);
        JsonArray data = new JsonArray();
        for (JsonObject p : papers) {
            JsonObject e = s.first("cp_exams", "exam_id", Store.text(p, "exam_id"));
            data.add(Store.obj("ROW_ID", Store.text(p, "ROW_ID"), "ROW_ID2", Store.text(e, "row_id2"),
                    "exam_id", Store.text(e, "exam_id"), "school_id", Store.text(e, "school_id"),
                    "class_num", Store.text(e, "classnum"), "teacher", Store.text(e, "teacher"),
                    "range", Store.text(e, "range"), "tag", Store.text(e, "tag"), "create_time", Store.text(e, "create_time"),
                    "time", Store.text(e, "examtime"), "name", Store.text(student, "name"), "student", Store.text(p, "student"),
                    "expiration_time", Store.text(p, "expiration_time"), "is_done", isDone(p)));
        }
        return Store.obj("state", "200", "data", data);
    }

    /** Type 32: a set's questions (rowId) to preview, or for a student (role "0") to take exam_id. */
    private static Object questions(Request r, Store s) throws ParseException {
        JsonObject set = s.first("cp_sets", "row_id", r.get("rowId"));
        if (set == null) {
            return state("102");
        }
        if ("0".equals(r.get("role"))) {
            JsonObject paper = paperOf(s, r.get("exam_id"), r.get("tel"));
            JsonObject exam = s.first("cp_exams", "exam_id", r.get("exam_id"));
            if (paper == null || !r.get("rowId").equals(Store.text(exam, "row_id2"))) {
                return state("102");
            }
            if (!"0".equals(isDone(paper))) {
                return state("103");
            }
        } else if (teacher(s, r.get("tel")) == null) {
            return state("101");
        }
        return Store.obj("state", "200", "data", Store.obj("content", set.get("questions").toString()));
    }

    /** Type 33: a student hands in a paper (question_list, JSON of the app's QuestionList). */
    private static Object handIn(Request r, Store s) throws ParseException {
        JsonObject sent = new JsonParser().parse(r.get("question_list")).getAsJsonObject();
        JsonObject paper = s.first("cp_papers", "ROW_ID", Store.text(sent, "row_id"));
        if (paper == null || !r.get("tel").equals(Store.text(paper, "student"))
                || !Store.text(paper, "exam_id").equals(Store.text(sent, "exam_id"))) {
            return state("102");
        }
        if (!"0".equals(isDone(paper))) {
            return state("103");
        }
        JsonArray work = sent.has("work") ? sent.getAsJsonArray("work") : new JsonArray();
        int wrong = 0;
        for (JsonElement w : work) {
            if (!"1".equals(Store.text(w.getAsJsonObject(), "sub_answer"))) {
                wrong++;
            }
        }
        paper.addProperty("is_done", "1");
        paper.addProperty("done_time", now());
        paper.addProperty("score", String.valueOf(intOf(Store.text(sent, "score"))));
        paper.addProperty("score_percen", String.valueOf(intOf(Store.text(sent, "score_percen"))));
        paper.addProperty("time", Store.text(sent, "time"));
        paper.addProperty("wrong_num", String.valueOf(wrong));
        paper.add("work", work);
        return state("200");
    }

    /**
     * Type 34: a finished exam's questions with the class's choices per option (pro), the share
     * right (yes_pro) and, for a student (role "0"), that student's own answers.
     */
    private static Object answered(Request r, Store s) {
        JsonObject exam = s.first("cp_exams", "exam_id", r.get("exam_id"));
        if (exam == null || !r.get("rowId").equals(Store.text(exam, "row_id2"))) {
            return state("102");
        }
        JsonObject own = null;
        if ("0".equals(r.get("role"))) {
            own = paperOf(s, r.get("exam_id"), r.get("tel"));
            if (own == null || !"1".equals(Store.text(own, "is_done"))) {
                return state("102");
            }
        } else if (!r.get("tel").equals(Store.text(exam, "teacher"))) {
            return state("101");
        }
        List<JsonObject> done = donePapers(s, Store.text(exam, "exam_id"));
        JsonArray questions = s.first("cp_sets", "row_id", Store.text(exam, "row_id2")).getAsJsonArray("questions").deepCopy();
        for (JsonElement q : questions) {
            for (JsonElement e : q.getAsJsonObject().getAsJsonArray("sub_list")) {
                JsonObject sub = e.getAsJsonObject();
                String id = Store.text(sub, "id_D");
                int right = 0;
                int[] chose = new int[LETTERS.length];
                for (JsonObject p : done) {
                    JsonObject w = workFor(p, id);
                    if (w == null) {
                        continue;
                    }
                    if ("1".equals(Store.text(w, "sub_answer"))) {
                        right++;
                    }
                    for (int i = 0; i < LETTERS.length; i++) {
                        if (LETTERS[i].equals(Store.text(w, "option_content"))) {
                            chose[i]++;
                        }
                    }
                }
                JsonObject pro = new JsonObject();
                for (int i = 0; i < LETTERS.length; i++) {
                    pro.addProperty(LETTERS[i], percent(chose[i], done.size()));
                }
                sub.add("pro", pro);
                sub.addProperty("yes_pro", percent(right, done.size()));
                if (own != null) {
                    JsonObject w = workFor(own, id);
                    sub.addProperty("student_option", w == null ? "" : Store.text(w, "option_content"));
                }
            }
        }
        return Store.obj("state", "200", "data", questions);
    }

    // ---- shared lookups

    private static JsonObject teacher(Store s, String acc) {
        JsonObject a = s.first("accounts", "acc", acc);
        return a != null && "2".equals(Store.text(a, "role")) ? a : null;
    }

    private static JsonObject paperOf(Store s, String examId, String student) {
        for (JsonObject p : s.where("cp_papers", "exam_id", examId)) {
            if (student.equals(Store.text(p, "student"))) {
                return p;
            }
        }
        return null;
    }

    private static List<JsonObject> donePapers(Store s, String examId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.where("cp_papers", "exam_id", examId)) {
            if ("1".equals(Store.text(p, "is_done"))) {
                out.add(p);
            }
        }
        return out;
    }

    /** "1" handed in, "0" still to do, "2" expired. */
    private static String isDone(JsonObject paper) throws ParseException {
        if ("1".equals(Store.text(paper, "is_done"))) {
            return "1";
        }
        Date expires = parse("yyyy-MM-dd HH:mm:ss", Store.text(paper, "expiration_time"));
        return expires != null && expires.before(new Date()) ? "2" : "0";
    }

    private static List<JsonObject> subQuestions(JsonObject set) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement q : set.getAsJsonArray("questions")) {
            for (JsonElement sub : q.getAsJsonObject().getAsJsonArray("sub_list")) {
                out.add(sub.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject workFor(JsonObject paper, String idD) {
        if (!paper.has("work")) {
            return null;
        }
        for (JsonElement w : paper.getAsJsonArray("work")) {
            if (idD.equals(Store.text(w.getAsJsonObject(), "id_D"))) {
                return w.getAsJsonObject();
            }
        }
        return null;
    }

    private static String percent(int part, int whole) {
        return String.format(Locale.US, "%.1f%%", whole == 0 ? 0f : part * 100f / whole);
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject state(String state) {
        return Store.obj("state", state);
    }

    private static String now() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    private static String format(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    private static Date parse(String pattern, String text) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            return f.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
