/*
 * Stand-in for the school backend's Nce2CountMsg servlet: the address book (the other people of
 * the school, the chat groups of its classes) and one group; for the headmaster also the school's
 * teachers and the statistics of classes (attendance, exams, payments, from "student_stats").
 * State "1" is success here. The account screens' type 5 (reset password) is in its own section
 * at the end.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.student.Contacts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Nce2CountMsg implements Servlet {
    /** The statistics screen shows exactly this many class rows (class1 .. class10). */
    static final int CLASS_ROWS = 10;

    @Override
    public Object handle(Request request, Store store) {
        // student contacts: person card, address book, group members, signature (backend.student.Contacts)
        Object reply = Contacts.count(request, store);
        if (reply != null) {
            return reply;
        }
        switch (request.type()) {
            case "13":
                return addressBook(request, store);
            case "15":
                return teachers(request, store);
            case "24":
                return groupInfo(request, store);
            case "5":
                return resetPassword(request, store);
            case "28":
                return baseInfo(request, store);
            case "29":
                return classFigures(request, store);
            case "30":
                return payments(request, store);
            default:
                return null;
        }
    }

    /** Type 13: everybody else of the school of "c" (friends) and the chat groups of its classes. */
    private Object addressBook(Request request, Store store) {
        JsonObject user = store.first("accounts", "acc", request.get("c"));
        if (user == null) {
            return Store.obj("state", "0");
        }
        String schoolId = Store.text(user, "schoolid");
        JsonArray friends = new JsonArray();
        for (JsonObject a : store.where("accounts", "schoolid", schoolId)) {
            if (!request.get("c").equals(Store.text(a, "acc"))) {
                friends.add(Store.obj("user_id", Store.text(a, "acc"), "name", Store.text(a, "name"), "role", Store.text(a, "role"),
                        "headimg", Store.text(a, "icon"), "description", "", "token2", Store.text(a, "token2"), "type", "", "status", ""));
            }
        }
        JsonArray groups = new JsonArray();
        for (JsonObject c : store.where("classes", "schoolid", schoolId)) {
            for (JsonObject t : store.where("teams", "classid", Store.text(c, "id"))) {
                groups.add(Store.obj("groupid", Store.text(t, "id"), "tid", Store.text(t, "id"), "groupname", Store.text(t, "name"), "groupicon", ""));
            }
        }
        return Store.obj("state", "1", "friendlist", friends, "grouplist", groups);
    }

    /** Type 24: one chat group. */
    private Object groupInfo(Request request, Store store) {
        JsonObject team = store.first("teams", "id", request.get("groupid"));
        if (team == null) {
            return Store.obj("state", "0");
        }
        return Store.obj("state", "1", "groupid", Store.text(team, "id"), "tid", Store.text(team, "id"), "groupname", Store.text(team, "name"));
    }

    // ---- headmaster: teachers of the school ---------------------------------------------------

    /** Type 15: the teachers (role "2") of the school of account "c", with the school's name. */
    private Object teachers(Request request, Store store) {
        JsonObject user = store.first("accounts", "acc", request.get("c"));
        if (user == null) {
            return Store.obj("state", "0");
        }
        String schoolId = Store.text(user, "schoolid");
        JsonArray list = new JsonArray();
        for (JsonObject a : store.where("accounts", "schoolid", schoolId)) {
            if ("2".equals(Store.text(a, "role"))) {
                list.add(Store.obj("userid", Store.text(a, "acc"), "name", Store.text(a, "name"), "icon", Store.text(a, "icon")));
            }
        }
        return Store.obj("state", "1", "school_name", Store.text(store.first("schools", "id", schoolId), "name"), "list", list);
    }

    // ---- headmaster: class statistics ---------------------------------------------------------

    /**
     * Type 28: the basic information of person "c" (role "role") with the figures of his classes:
     * paid students "paid/all", average attendance (a fraction) and average exam result.
     */
    private Object baseInfo(Request request, Store store) {
        JsonObject person = store.first("accounts", "acc", request.get("c"));
        if (person == null) {
            return Store.obj("state", "0");
        }
        List<JsonObject> students = new ArrayList<>();
        for (JsonObject c : classesOf(person, store)) {
            students.addAll(studentsOf(c, store));
        }
        Figures f = new Figures(students, store);
        return Store.obj("state", "1", "icon", Store.text(person, "icon"), "name", Store.text(person, "name"),
                "sex", Store.text(person, "sex"), "birthday", Store.text(person, "birthday"),
                "payment", f.paid + "/" + students.size(),
                "school", Store.text(store.first("schools", "id", Store.text(person, "schoolid")), "name"),
                "averageAttendance", f.attendance.toPlainString(), "averageExamResult", f.exam.toPlainString());
    }

    /**
     * Type 29: the classes of person "c", class1 .. class10 (rows past his classes are empty). The
     * app reads class1's averages as decimals and those of class2 .. class10 as whole numbers.
     */
    private Object classFigures(Request request, Store store) {
        JsonObject person = store.first("accounts", "acc", request.get("c"));
        if (person == null) {
            return Store.obj("state", "0");
        }
        List<JsonObject> classes = classesOf(person, store);
        JsonObject reply = Store.obj("state", "1");
        JsonArray names = new JsonArray();
        for (int i = 0; i < CLASS_ROWS; i++) {
            JsonObject c = i < classes.size() ? classes.get(i) : null;
            List<JsonObject> students = c == null ? new ArrayList<JsonObject>() : studentsOf(c, store);
            Figures f = new Figures(students, store);
            String name = c == null ? "" : Store.text(c, "name");
            names.add(name);
            Number attendance = i == 0 ? f.attendance : (Number) f.attendance.setScale(0, RoundingMode.HALF_UP).intValue();
            Number exam = i == 0 ? f.exam : (Number) f.exam.setScale(0, RoundingMode.HALF_UP).intValue();
            reply.add("class" + (i + 1), Store.obj("name", name, "num", students.size(), "icon", 0,
                    "averageAttendance", attendance, "averageExam", exam, "averageSelef", f.selfStudy,
                    "payyes", f.paid, "payno", students.size() - f.paid));
        }
        reply.add("classes", names);
        return reply;
    }

    /** Type 30: the students of the classnum-th class of "c" and whether each has paid. */
    private Object payments(Request request, Store store) {
        JsonObject person = store.first("accounts", "acc", request.get("c"));
        if (person == null) {
            return Store.obj("state", "0");
        }
        List<JsonObject> classes = classesOf(person, store);
        int index = request.getInt("classnum", 0) - 1;
        JsonArray list = new JsonArray();
        if (index >= 0 && index < classes.size()) {
            for (JsonObject s : studentsOf(classes.get(index), store)) {
                JsonObject stats = store.first("student_stats", "acc", Store.text(s, "acc"));
                String payment = Store.text(stats, "payment");
                list.add(Store.obj("icon", Store.text(s, "icon"), "name", Store.text(s, "name"),
                        "payment", payment.isEmpty() ? "未缴" : payment));
            }
        }
        return Store.obj("state", "1", "list", list);
    }

    /** The classes a person looks after: a teacher's own, the whole school for a headmaster, a student's or a child's class. */
    static List<JsonObject> classesOf(JsonObject person, Store store) {
        List<JsonObject> classes;
        String role = Store.text(person, "role");
        if ("2".equals(role)) {
            classes = store.where("classes", "teacher", Store.text(person, "acc"));
        } else if ("3".equals(role)) {
            classes = store.where("classes", "schoolid", Store.text(person, "schoolid"));
        } else {
            JsonObject student = "1".equals(role) ? store.first("accounts", "acc", Store.text(person, "child")) : person;
            classes = store.where("classes", "id", Store.text(student, "classid"));
        }
        classes = new ArrayList<>(classes);
        Collections.sort(classes, (a, b) -> Long.compare(HeadmasterMsg.number(Store.text(a, "id")), HeadmasterMsg.number(Store.text(b, "id"))));
        return classes;
    }

    static List<JsonObject> studentsOf(JsonObject schoolClass, Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.where("accounts", "classid", Store.text(schoolClass, "id"))) {
            if ("0".equals(Store.text(a, "role"))) {
                out.add(a);
            }
        }
        return out;
    }

    /** Averages over students from the student_stats table. */
    static class Figures {
        int paid;
        int selfStudy;
        BigDecimal attendance = BigDecimal.ZERO;
        BigDecimal exam = BigDecimal.ZERO;

        Figures(List<JsonObject> students, Store store) {
            BigDecimal attendanceSum = BigDecimal.ZERO;
            BigDecimal examSum = BigDecimal.ZERO;
            for (JsonObject s : students) {
                JsonObject stats = store.first("student_stats", "acc", Store.text(s, "acc"));
                if ("已缴".equals(Store.text(stats, "payment"))) {
                    paid++;
                }
                if ("1".equals(Store.text(stats, "selfstudy"))) {
                    selfStudy++;
                }
                attendanceSum = attendanceSum.add(decimal(Store.text(stats, "attendance")));
                examSum = examSum.add(decimal(Store.text(stats, "exam")));
            }
            if (!students.isEmpty()) {
                BigDecimal n = new BigDecimal(students.size());
                attendance = attendanceSum.divide(n, 4, RoundingMode.HALF_UP).stripTrailingZeros();
                exam = examSum.divide(n, 1, RoundingMode.HALF_UP).stripTrailingZeros();
            }
        }

        private static BigDecimal decimal(String s) {
            try {
                return new BigDecimal(s.trim());
            } catch (NumberFormatException e) {
                return BigDecimal.ZERO;
            }
        }
    }

    // ---- account (main package): type 5, reset password ----

    /**
     * c = phone and p = new password, both encrypted by AESOperator. 200 the password is replaced;
     * 101101 no such account in this role; -1 undecryptable input.
     */
    private Object resetPassword(Request request, Store store) {
        String acc = Nce2AccMsg.decrypt(request.get("c"));
        String psw = Nce2AccMsg.decrypt(request.get("p"));
        if (acc == null || psw == null || psw.isEmpty()) {
            return Store.obj("state", "-1");
        }
        JsonObject row = Nce2AccMsg.account(store, acc, request.get("role"));
        if (row == null) {
            return Store.obj("state", "101101");
        }
        row.addProperty("psw", psw);
        return Store.obj("state", "200");
    }
}
