/*
 * Stand-in for the school backend: a student's lesson exercises (HengMsg 16-24), and the wrong-answer
 * book (HengMsg 31-33).
 *
 * Tables: "st_exercises" (lesson, examtype, data: the exercise as the app reads it, right answers
 * included: 10 word study, 11 text, 12 blanks in an article, 13 word test, 14 grammar, 15 reading,
 * 16 writing, 18 word-book test), "st_collections" (acc, lesson, questionid: a word in the student's
 * word book), "st_study_time" (ROW_ID, acc, lesson, module, enter/exit), "st_records" (a committed
 * module: acc, lesson, module, amount, right, seconds, date), "st_answers" (the latest answer of a
 * student to a question: acc, classid, lesson, module, typeId, questionId, content, result) and
 * "st_mistakes" (the questions a student last answered wrong, kept until answered right or removed).
 * A commit also counts in the punch card (st_punch), the class's wrong answers (st_lesson_errors)
 * and the pet's energy (accounts petenergy). State "200" is success.
 */
package backend.student;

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

public final class StudentLessons {
    private StudentLessons() {
    }

    public static Object heng(Request r, Store s) {
        switch (r.type()) {
            case "16":
                return enterModule(r, s);
            case "17":
                return exitModule(r, s);
            case "18":
            case "19":
                return collect(r, s, "18".equals(r.type()));
            case "20":
            case "21":
            case "22":
            case "23":
                return exercise(r, s);
            case "24":
                return commit(r, s);
            case "31":
                return myMistakes(r, s);
            case "32":
                return classMistakes(r, s);
            case "33":
                return removeMistake(r, s);
            default:
                return null;
        }
    }

    private static JsonObject person(Store s, String acc, String role) {
        for (JsonObject a : s.where("accounts", "acc", acc)) {
            if (role.equals(Store.text(a, "role"))) {
                return a;
            }
        }
        return null;
    }

    /** "Lesson12", "lesson12" or "12" gives "12". */
    private static String lessonNo(String lesson) {
        return lesson.replaceAll("(?i)lesson", "").trim();
    }

    private static JsonObject exerciseRow(Store s, String lesson, String examtype) {
        for (JsonObject e : s.where("st_exercises", "lesson", lesson)) {
            if (examtype.equals(Store.text(e, "examtype"))) {
                return e;
            }
        }
        return null;
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- study time: types 16 and 17 ----------------------------------------------------------

    /**
     * Type 16: the student enters a module of a lesson; a time row is opened. ENERGY is what the
     * module's exercise is worth to the pet: one point per question.
     */
    private static Object enterModule(Request r, Store s) {
        if (person(s, r.get("acc"), r.get("role")) == null) {
            return Store.obj("state", "102");
        }
        int rowId = toInt(s.nextId("st_study_time"));
        s.insert("st_study_time", Store.obj("id", String.valueOf(rowId), "ROW_ID", rowId, "acc", r.get("acc"),
                "lesson", lessonNo(r.get("lessonId")), "grade", r.get("gradeId"), "module", r.get("moduleId"), "enter", now(), "exit", ""));
        JsonObject ex = exerciseRow(s, lessonNo(r.get("lessonId")), r.get("moduleId"));
        int energy = ex == null ? 0 : answerKey(ex).size();
        return Store.obj("state", "200", "data", Store.obj("ROW_ID", rowId, "ENERGY", energy, "USER_ID", r.get("acc"),
                "ENTER_TIME", now()));
    }

    /** Type 17: the time row "rowid" is closed; "101" when there is no such open row. */
    private static Object exitModule(Request r, Store s) {
        JsonObject row = s.first("st_study_time", "id", r.get("rowid"));
        if (row == null || !r.get("acc").equals(Store.text(row, "acc"))) {
            return Store.obj("state", "101");
        }
        row.addProperty("exit", now());
        return Store.obj("state", "200");
    }

    // ---- the word book: types 18 and 19 ---------------------------------------------------------

    private static JsonObject collection(Store s, String acc, String lesson, String questionId) {
        for (JsonObject c : s.where("st_collections", "acc", acc)) {
            if (lesson.equals(Store.text(c, "lesson")) && questionId.equals(Store.text(c, "questionid"))) {
                return c;
            }
        }
        return null;
    }

    /** Type 18 puts a word of a lesson in the student's word book, 19 takes it out ("101" if already so). */
    private static Object collect(Request r, Store s, boolean add) {
        if (s.first("accounts", "acc", r.get("acc")) == null) {
            return Store.obj("state", "102");
        }
        String lesson = lessonNo(r.get("lessonid"));
        JsonObject c = collection(s, r.get("acc"), lesson, r.get("questionid"));
        if (add == (c != null)) {
            return Store.obj("state", "101");
        }
        if (add) {
            s.insert("st_collections", Store.obj("acc", r.get("acc"), "lesson", lesson, "questionid", r.get("questionid")));
        } else {
            s.remove("st_collections", c);
        }
        return Store.obj("state", "200");
    }

    // ---- the exercises: types 20 to 23 ----------------------------------------------------------

    /**
     * Types 20 (examtype 10, 11, 12, 13, 18), 21 (14), 22 (15) and 23 (16): the exercise of the
     * lesson; the word study marks the words in the student's word book ("collection") and, for a
     * teacher, how many students keep each word ("stu_sizi"). "101" when the lesson has none.
     */
    private static Object exercise(Request r, Store s) {
        String lesson = lessonNo(r.get("lesson"));
        JsonObject ex = exerciseRow(s, lesson, r.get("examtype"));
        if (ex == null) {
            return Store.obj("state", "101");
        }
        JsonElement data = ex.get("data").deepCopy();
        if ("10".equals(r.get("examtype"))) {
            JsonArray words = data.getAsJsonObject().getAsJsonArray("question_list");
            for (JsonElement e : words) {
                JsonObject w = e.getAsJsonObject();
                String id = Store.text(w, "title");
                w.addProperty("collection", collection(s, r.get("acc"), lesson, id) == null ? 0 : 1);
                int keepers = 0;
                for (JsonObject c : s.where("st_collections", "lesson", lesson)) {
                    keepers += id.equals(Store.text(c, "questionid")) ? 1 : 0;
                }
                w.addProperty("stu_sizi", keepers);
            }
            data.getAsJsonObject().addProperty("listsize", words.size());
            data.getAsJsonObject().addProperty("userid", r.get("acc"));
        }
        return Store.obj("state", "200", "data", data);
    }

    /** One expected answer of an exercise, in the order the app sends its subjects. */
    private static final class Key {
        final String questionId;
        final String typeId;
        final String answer;
        final JsonObject question;

        Key(String questionId, String typeId, String answer, JsonObject question) {
            this.questionId = questionId;
            this.typeId = typeId;
            this.answer = answer;
            this.question = question;
        }
    }

    /** The exercise's answers in the order of the app's subjects (one per blank where there are blanks). */
    private static List<Key> answerKey(JsonObject ex) {
        List<Key> keys = new ArrayList<>();
        JsonElement data = ex.get("data");
        switch (Store.text(ex, "examtype")) {
            case "12":
                for (JsonElement e : data.getAsJsonObject().getAsJsonArray("question_list")) {
                    JsonObject q = e.getAsJsonObject();
                    for (String a : Store.text(q, "wordpic").split("￠")) {
                        keys.add(new Key(Store.text(q, "title"), Store.text(q, "titletype"), a, q));
                    }
                }
                break;
            case "14":
                JsonObject groups = data.getAsJsonObject().getAsJsonObject("question_list");
                for (String group : new String[]{"conjunction", "translation", "radio"}) {
                    for (JsonElement e : groups.getAsJsonArray(group)) {
                        JsonObject q = e.getAsJsonObject();
                        keys.add(new Key(Store.text(q, "type_id"), Store.text(q, "exam_type"), Store.text(q, "answer"), q));
                    }
                }
                break;
            case "15":
                for (JsonElement d : data.getAsJsonArray()) {
                    JsonObject q = d.getAsJsonObject().getAsJsonObject("question_list");
                    for (JsonElement e : q.getAsJsonArray("detail_list")) {
                        keys.add(new Key(Store.text(q, "question_id"), Store.text(q, "question_type"),
                                Store.text(e.getAsJsonObject(), "read_answer"), e.getAsJsonObject()));
                    }
                }
                break;
            case "16":
                for (JsonElement d : data.getAsJsonArray()) {
                    for (JsonElement e : d.getAsJsonObject().getAsJsonArray("question_list")) {
                        JsonObject q = e.getAsJsonObject();
                        for (String a : Store.text(q, "answer").split("￠")) {
                            keys.add(new Key(Store.text(q, "question_id"), Store.text(q, "question_type"), a, q));
                        }
                    }
                }
                break;
            default:
                for (JsonElement e : data.getAsJsonObject().getAsJsonArray("question_list")) {
                    JsonObject q = e.getAsJsonObject();
                    keys.add(new Key(Store.text(q, "title"), Store.text(q, "titletype"), Store.text(q, "wordpic"), q));
                }
        }
        return keys;
    }

    /** Answers are compared as the app compares them: spaces are not counted. */
    private static boolean same(String a, String b) {
        return a.replace(" ", "").equals(b.replace(" ", ""));
    }

    // ---- the commit: type 24 --------------------------------------------------------------------

    /**
     * Type 24: the study record "studys" (CommitInfo) of one module. Each answer is scored against
     * the exercise's key (not the app's own result); the record is kept, each answer becomes the
     * student's latest answer to that question, a wrong one enters the wrong-answer book and a
     * right one takes the question out of it. The punch card and the pet's energy grow. "101" for
     * an unknown lesson/module or a record whose answers do not fit the exercise.
     */
    private static Object commit(Request r, Store s) {
        JsonObject me = s.first("accounts", "acc", r.get("acc"));
        if (me == null) {
            return Store.obj("state", "102");
        }
        JsonObject study;
        try {
            study = new JsonParser().parse(r.get("studys")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Store.obj("state", "101");
        }
        String lesson = lessonNo(Store.text(study, "lesson_id"));
        String module = Store.text(study, "module_id");
        JsonObject ex = exerciseRow(s, lesson, module);
        JsonArray subjects = study.has("subject") ? study.getAsJsonArray("subject") : new JsonArray();
        List<Key> keys = ex == null ? null : answerKey(ex);
        if (keys == null || subjects.size() > keys.size()) {
            return Store.obj("state", "101");
        }
        int right = 0;
        for (int i = 0; i < subjects.size(); i++) {
            JsonObject sub = subjects.get(i).getAsJsonObject();
            Key key = keys.get(i);
            String content = Store.text(sub, "content");
            boolean ok = same(content, key.answer);
            right += ok ? 1 : 0;
            answered(s, me, lesson, module, key, content, ok);
        }
        int seconds = toInt(Store.text(study, "seconds"));
        s.insert("st_records", Store.obj("acc", r.get("acc"), "lesson", lesson, "grade", Store.text(study, "grade_id"),
                "module", module, "amount", String.valueOf(subjects.size()), "right", String.valueOf(right),
                "seconds", String.valueOf(seconds), "date", now()));
        punch(s, r.get("acc"), lesson, module, subjects.size(), seconds);
        feedPet(me, toInt(r.get("energy")));
        return Store.obj("state", "200", "right", String.valueOf(right), "amount", String.valueOf(subjects.size()));
    }

    private static JsonObject find(List<JsonObject> rows, String lesson, String module, String typeId, String questionId) {
        for (JsonObject row : rows) {
            if (lesson.equals(Store.text(row, "lesson")) && module.equals(Store.text(row, "module"))
                    && typeId.equals(Store.text(row, "typeId")) && questionId.equals(Store.text(row, "questionId"))) {
                return row;
            }
        }
        return null;
    }

    /** The student's latest answer to a question, and the wrong-answer book entry that follows from it. */
    private static void answered(Store s, JsonObject me, String lesson, String module, Key key, String content, boolean ok) {
        String acc = Store.text(me, "acc");
        List<JsonObject> mine = s.where("st_answers", "acc", acc);
        JsonObject answer = find(mine, lesson, module, key.typeId, key.questionId);
        if (answer == null) {
            answer = s.insert("st_answers", Store.obj("acc", acc, "classid", Store.text(me, "classid"), "lesson", lesson,
                    "module", module, "typeId", key.typeId, "questionId", key.questionId));
        }
        answer.addProperty("content", content);
        answer.addProperty("result", ok ? "1" : "0");
        JsonObject mistake = find(s.where("st_mistakes", "acc", acc), lesson, module, key.typeId, key.questionId);
        if (ok && mistake != null) {
            forget(s, mistake);
        } else if (!ok && mistake == null) {
            s.insert("st_mistakes", Store.obj("acc", acc, "classid", Store.text(me, "classid"), "lesson", lesson,
                    "module", module, "typeId", key.typeId, "questionId", key.questionId, "content", content));
            s.insert("st_lesson_errors", Store.obj("classid", Store.text(me, "classid"), "lesson", lesson, "student", acc));
        } else if (!ok) {
            mistake.addProperty("content", content);
        }
    }

    /** A mistake leaves the book, and with it one of the class's wrong answers of the lesson. */
    private static void forget(Store s, JsonObject mistake) {
        s.remove("st_mistakes", mistake);
        for (JsonObject e : s.where("st_lesson_errors", "student", Store.text(mistake, "acc"))) {
            if (Store.text(mistake, "lesson").equals(Store.text(e, "lesson"))) {
                s.remove("st_lesson_errors", e);
                return;
            }
        }
    }

    /**
     * The punch card: word study, text and blanks (modules 10, 11, 12) are the lesson's preview,
     * the tests the review; words count for the word modules (10, 13, 18), time for all.
     */
    private static void punch(Store s, String acc, String lesson, String module, int amount, int seconds) {
        JsonObject p = null;
        for (JsonObject row : s.where("st_punch", "acc", acc)) {
            if (lesson.equals(Store.text(row, "lesson"))) {
                p = row;
            }
        }
        if (p == null) {
            p = s.insert("st_punch", Store.obj("acc", acc, "lesson", lesson, "preview", "0", "review", "0", "preview_words", "0",
                    "preview_time", "0", "review_words", "0", "review_time", "0", "texts", "0"));
        }
        String part = "10".equals(module) || "11".equals(module) || "12".equals(module) ? "preview" : "review";
        if ("0".equals(Store.text(p, part))) {
            p.addProperty(part, "1");
        }
        if ("10".equals(module) || "13".equals(module) || "18".equals(module)) {
            p.addProperty(part + "_words", String.valueOf(toInt(Store.text(p, part + "_words")) + amount));
        }
        if ("11".equals(module)) {
            p.addProperty("texts", String.valueOf(toInt(Store.text(p, "texts")) + 1));
        }
        p.addProperty(part + "_time", String.valueOf(toInt(Store.text(p, part + "_time")) + seconds));
        p.addProperty("date", now().substring(0, 10));
    }

    /** The pet gains the energy the study earned, up to its maximum (students with a pet only). */
    private static void feedPet(JsonObject me, int energy) {
        if (!me.has("petenergy") || energy <= 0) {
            return;
        }
        int max = me.has("petmaxenergy") ? toInt(Store.text(me, "petmaxenergy")) : Integer.MAX_VALUE;
        me.addProperty("petenergy", String.valueOf(Math.min(max, toInt(Store.text(me, "petenergy")) + energy)));
    }

    // ---- the wrong-answer book: types 31 to 33 --------------------------------------------------

    /** The grammar question (types 29 sentence building, 30 translation, 31 single choice) behind a mistake. */
    private static JsonObject grammarQuestion(Store s, String lesson, String module, String typeId, String questionId) {
        JsonObject ex = exerciseRow(s, lesson, module);
        if (ex == null || !"14".equals(module)) {
            return null;
        }
        for (Key k : answerKey(ex)) {
            if (k.typeId.equals(typeId) && k.questionId.equals(questionId)) {
                return k.question;
            }
        }
        return null;
    }

    private static String percent(int right, int all) {
        return String.valueOf(all == 0 ? 0 : right * 100 / all);
    }

    /**
     * One page of the book: the question, its options and right answer, the wrong answer given
     * (explain), how the class and the school answered it, and (for a teacher) who in the class got
     * it right (transcend) or wrong (stu_error).
     */
    private static JsonObject entry(Store s, JsonObject q, String classId, String lesson, String module, String typeId,
                                    String questionId, String given) {
        int classRight = 0;
        int classAll = 0;
        int schoolRight = 0;
        int schoolAll = 0;
        JsonArray transcend = new JsonArray();
        JsonArray wrong = new JsonArray();
        for (JsonObject a : s.rows("st_answers")) {
            if (!lesson.equals(Store.text(a, "lesson")) || !module.equals(Store.text(a, "module"))
                    || !typeId.equals(Store.text(a, "typeId")) || !questionId.equals(Store.text(a, "questionId"))) {
                continue;
            }
            boolean ok = "1".equals(Store.text(a, "result"));
            schoolAll++;
            schoolRight += ok ? 1 : 0;
            if (classId.equals(Store.text(a, "classid"))) {
                classAll++;
                classRight += ok ? 1 : 0;
                JsonObject who = person(s, Store.text(a, "acc"), "0");
                (ok ? transcend : wrong).add(who == null ? Store.text(a, "acc") : Store.text(who, "name"));
            }
        }
        JsonObject e = Store.obj("lessonId", "Lesson" + lesson, "moduleId", module, "typeId", typeId, "type", typeId,
                "questionId", questionId, "answer", Store.text(q, "answer"), "explain", given,
                "class_correct", percent(classRight, classAll), "school_correct", percent(schoolRight, schoolAll),
                "transcend", transcend, "stu_error", wrong);
        e.addProperty("small_title", q.has("question") ? Store.text(q, "question") : "");
        e.add("options", q.get("detatil").deepCopy());
        return e;
    }

    /** Type 31: the student's own wrong answers of lesson "lessonId" that the book can show. */
    private static Object myMistakes(Request r, Store s) {
        JsonObject me = s.first("accounts", "acc", r.get("acc"));
        if (me == null) {
            return Store.obj("state", "102");
        }
        String lesson = lessonNo(r.get("lessonId"));
        JsonArray list = new JsonArray();
        for (JsonObject m : s.where("st_mistakes", "acc", r.get("acc"))) {
            JsonObject q = grammarQuestion(s, Store.text(m, "lesson"), Store.text(m, "module"), Store.text(m, "typeId"), Store.text(m, "questionId"));
            if (q != null && lesson.equals(Store.text(m, "lesson"))) {
                list.add(entry(s, q, Store.text(me, "classid"), lesson, Store.text(m, "module"), Store.text(m, "typeId"),
                        Store.text(m, "questionId"), Store.text(m, "content")));
            }
        }
        return Store.obj("state", "200", "data", Store.obj("error_list", list));
    }

    /**
     * Type 32: a teacher's view of class "classNum": each question of lesson "lessonId" that a
     * student of the class has in the book, once, with the last wrong answer given to it.
     */
    private static Object classMistakes(Request r, Store s) {
        JsonObject c = s.first("classes", "id", r.get("classNum"));
        if (c == null || !r.get("acc").equals(Store.text(c, "teacher"))) {
            return Store.obj("state", "101");
        }
        String lesson = lessonNo(r.get("lessonId"));
        List<String> seen = new ArrayList<>();
        JsonArray list = new JsonArray();
        for (JsonObject m : s.where("st_mistakes", "classid", Store.text(c, "id"))) {
            String id = Store.text(m, "module") + "/" + Store.text(m, "typeId") + "/" + Store.text(m, "questionId");
            JsonObject q = grammarQuestion(s, Store.text(m, "lesson"), Store.text(m, "module"), Store.text(m, "typeId"), Store.text(m, "questionId"));
            if (q != null && lesson.equals(Store.text(m, "lesson")) && !seen.contains(id)) {
                seen.add(id);
                list.add(entry(s, q, Store.text(c, "id"), lesson, Store.text(m, "module"), Store.text(m, "typeId"),
                        Store.text(m, "questionId"), Store.text(m, "content")));
            }
        }
        return Store.obj("state", "200", "data", Store.obj("error_list", list));
    }

    /** Type 33: the student takes one question out of the book ("101" when it is not in it). */
    private static Object removeMistake(Request r, Store s) {
        JsonObject m = find(s.where("st_mistakes", "acc", r.get("acc")), lessonNo(r.get("lessonId")), r.get("moduleId"),
                r.get("typeId"), r.get("questionId"));
        if (m == null) {
            return Store.obj("state", "101");
        }
        forget(s, m);
        return Store.obj("state", "200");
    }
}
