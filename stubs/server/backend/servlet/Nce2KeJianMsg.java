/*
 * Stand-in for the school backend's Nce2KeJianMsg servlet: a teacher creates a student account in
 * his class (type 3, with a photo) or edits one (type 11). Replies carry "status": "1" success,
 * "0" account already registered / no such student, "2" Chinese name taken in the class, "3"
 * English name taken, "-1" a required field missing. Multipart requests carry URL-encoded texts.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.teacher.School;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class Nce2KeJianMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) throws UnsupportedEncodingException {
        return teacher(request, store);
    }

    /** The teacher area's types: 3 (create a student), 11 (edit a student). */
    private Object teacher(Request r, Store store) throws UnsupportedEncodingException {
        if ("3".equals(r.type())) {
            return create(r, store);
        }
        if ("11".equals(r.type())) {
            return update(r, store);
        }
        return null;
    }

    private Object create(Request r, Store store) throws UnsupportedEncodingException {
        String tel = r.get("tel").trim();
        List<JsonObject> classes = School.classesOf(store, r.get("c"));
        if (tel.isEmpty() || classes.isEmpty() || value(r, "name").isEmpty() || value(r, "nickname").isEmpty()) {
            return Store.obj("status", "-1");
        }
        if (store.first("accounts", "acc", tel) != null) {
            return Store.obj("status", "0");
        }
        String classId = Store.text(classes.get(0), "id");
        String clash = nameClash(store, classId, null, value(r, "name"), value(r, "nickname"));
        if (clash != null) {
            return Store.obj("status", clash);
        }
        JsonObject a = Store.obj("acc", tel, "psw", "123456", "role", "0", "icon", r.get("icon"), "c", r.get("c"),
                "schoolid", Store.text(classes.get(0), "schoolid"), "classid", classId, "teamid", "", "teamrole", "",
                "disablegroup", "0", "haspet", "0", "token1", "t1-" + tel, "token2", "t2-" + tel);
        fill(r, a);
        store.insert("accounts", a);
        return Store.obj("status", "1");
    }

    private Object update(Request r, Store store) throws UnsupportedEncodingException {
        JsonObject a = School.student(store, r.get("id"));
        if (a == null) {
            return Store.obj("status", "0");
        }
        String clash = nameClash(store, Store.text(a, "classid"), a, value(r, "name"), value(r, "nickname"));
        if (clash != null) {
            return Store.obj("status", clash);
        }
        if (!r.get("icon").isEmpty()) {
            a.addProperty("icon", r.get("icon"));
        }
        fill(r, a);
        return Store.obj("status", "1");
    }

    /** "2" when another student of the class has the Chinese name, "3" the English name, else null. */
    private static String nameClash(Store store, String classId, JsonObject self, String name, String nickname) {
        for (JsonObject s : School.studentsOf(store, classId)) {
            if (s == self) {
                continue;
            }
            if (!name.isEmpty() && name.equals(Store.text(s, "name"))) {
                return "2";
            }
            if (!nickname.isEmpty() && nickname.equals(Store.text(s, "nickname"))) {
                return "3";
            }
        }
        return null;
    }

    /** Copies the student's texts into the account; sex follows the gender text ("1" 男). */
    private static void fill(Request r, JsonObject a) throws UnsupportedEncodingException {
        for (String f : new String[]{"name", "nickname", "address", "payment", "school", "gender", "grade"}) {
            if (!value(r, f).isEmpty()) {
                a.addProperty(f, value(r, f));
            }
        }
        if (!value(r, "year").isEmpty()) {
            a.addProperty("birthday", String.format("%s-%02d-%02d", value(r, "year"),
                    Integer.parseInt(value(r, "month")), Integer.parseInt(value(r, "day"))));
        }
        a.addProperty("sex", "男".equals(Store.text(a, "gender")) ? "1" : "0");
    }

    /** A text field; the multipart requests send them URL-encoded. */
    private static String value(Request r, String field) throws UnsupportedEncodingException {
        String v = r.get(field);
        return r.files.isEmpty() ? v.trim() : URLDecoder.decode(v, "UTF-8").trim();
    }
}
