/*
 * Stand-in for the school backend: lookups shared by the teacher area's handlers (classes,
 * teams, students, dates), all computed from the Store.
 */
package backend.teacher;

import backend.Store;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class School {
    private School() {
    }

    /** The classes a teacher teaches, in table order. */
    public static List<JsonObject> classesOf(Store store, String teacher) {
        return store.where("classes", "teacher", teacher);
    }

    /** The students (role "0") of a class, in table order. */
    public static List<JsonObject> studentsOf(Store store, String classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.where("accounts", "classid", classId)) {
            if ("0".equals(Store.text(a, "role"))) {
                out.add(a);
            }
        }
        return out;
    }

    /** The students of all classes a teacher teaches. */
    public static List<JsonObject> studentsOfTeacher(Store store, String teacher) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : classesOf(store, teacher)) {
            out.addAll(studentsOf(store, Store.text(c, "id")));
        }
        return out;
    }

    /** A student account by its account (phone), or null. */
    public static JsonObject student(Store store, String acc) {
        JsonObject a = store.first("accounts", "acc", acc);
        return a != null && "0".equals(Store.text(a, "role")) ? a : null;
    }

    /** A row's field, or the fallback when the field is absent or empty. */
    public static String text(JsonObject row, String field, String fallback) {
        String v = Store.text(row, field);
        return v.isEmpty() ? fallback : v;
    }

    public static int number(JsonObject row, String field) {
        try {
            return Integer.parseInt(Store.text(row, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A student as the app's StudentInfo reads it (id is the account; role is the team slot). */
    public static JsonObject studentInfo(JsonObject a) {
        return Store.obj("id", Store.text(a, "acc"), "c", Store.text(a, "c"), "name", Store.text(a, "name"),
                "nickname", Store.text(a, "nickname"), "icon", Store.text(a, "icon"), "tel", Store.text(a, "acc"),
                "gender", Store.text(a, "gender"), "birthday", Store.text(a, "birthday"), "address", Store.text(a, "address"),
                "school", Store.text(a, "school"), "grade", Store.text(a, "grade"), "favorite", Store.text(a, "favorite"),
                "payment", Store.text(a, "payment"), "classnum", Store.text(a, "classid"), "teamnum", Store.text(a, "teamid"),
                "role", Store.text(a, "teamrole"), "exp", Store.text(a, "petexp"), "money", Store.text(a, "coin"),
                "user_type", "1", "status", "1");
    }

    /** "yyyy-M-d" or "yyyy-MM-dd" as a date, or null. */
    public static Date day(String text) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
            f.setLenient(false);
            return f.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** A date as "yyyy-MM-dd". */
    public static String iso(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }
}
