/*
 * Stand-in for the school backend's Nce2CountMsg servlet. The teacher area's part: a teacher's
 * address book (type 13: the students of his classes, their parents, the other teachers and the
 * headmasters of his school, and his group chats) and the students of his classes whose birthday
 * falls in the current month (type 19). Replies carry "state" ("1" success, "0" unknown account).
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.teacher.School;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Nce2CountMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        // teacher11: students who can get homework (2)
        Object homework = backend.teacher.Homework.count(request, store);
        if (homework != null) {
            return homework;
        }
        return teacher(request, store);
    }

    /** The teacher area's types: 13 (for a teacher's account), 19. */
    private Object teacher(Request r, Store store) {
        if ("13".equals(r.type()) && "2".equals(r.get("role"))) {
            return teacherAddressBook(r, store);
        }
        if ("19".equals(r.type())) {
            return birthdays(r, store);
        }
        return null;
    }

    private Object teacherAddressBook(Request r, Store store) {
        JsonObject me = store.first("accounts", "acc", r.get("c"));
        if (me == null) {
            return Store.obj("state", "0");
        }
        JsonArray friends = new JsonArray();
        for (JsonObject s : School.studentsOfTeacher(store, r.get("c"))) {
            friends.add(friend(s));
            for (JsonObject p : store.where("accounts", "child", Store.text(s, "acc"))) {
                friends.add(friend(p));
            }
        }
        for (JsonObject a : store.where("accounts", "schoolid", Store.text(me, "schoolid"))) {
            String role = Store.text(a, "role");
            if (("2".equals(role) || "3".equals(role)) && a != me) {
                friends.add(friend(a));
            }
        }
        JsonArray groups = new JsonArray();
        for (JsonObject g : store.rows("groups")) {
            if (isMember(g, r.get("c"))) {
                groups.add(Store.obj("groupid", Store.text(g, "id"), "tid", Store.text(g, "tid"),
                        "groupname", Store.text(g, "name"), "groupicon", Store.text(g, "icon")));
            }
        }
        return Store.obj("state", "1", "friendlist", friends, "grouplist", groups);
    }

    private static JsonObject friend(JsonObject a) {
        return Store.obj("user_id", Store.text(a, "acc"), "name", Store.text(a, "name"), "role", Store.text(a, "role"),
                "headimg", Store.text(a, "icon"), "description", Store.text(a, "sign"), "token2", Store.text(a, "token2"),
                "type", "0", "status", "1");
    }

    private static boolean isMember(JsonObject group, String acc) {
        JsonElement members = group.get("members");
        if (members != null && members.isJsonArray()) {
            for (JsonElement m : members.getAsJsonArray()) {
                if (acc.equals(m.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private Object birthdays(Request r, Store store) {
        if (store.first("accounts", "acc", r.get("c")) == null) {
            return Store.obj("state", "0");
        }
        String month = new SimpleDateFormat("MM").format(new Date());
        JsonArray list = new JsonArray();
        for (JsonObject s : School.studentsOfTeacher(store, r.get("c"))) {
            String birthday = Store.text(s, "birthday");
            if (birthday.length() >= 7 && birthday.substring(5, 7).equals(month)) {
                list.add(Store.obj("userid", Store.text(s, "acc"), "name", Store.text(s, "name"),
                        "icon", Store.text(s, "icon"), "birthday", birthday));
            }
        }
        return Store.obj("state", "1", "list", list);
    }
}
