/*
 * Stand-in for the school backend's Nce2CountMsg servlet, as the parent's contacts use it: the
 * address book (the other people of the school, the chat groups of its classes) and one group.
 * State "1" is success here.
 * Type 19 (teacher area): the students of the teacher's classes whose birthday falls in the
 * current month.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.teacher.School;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Nce2CountMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "13":
                return addressBook(request, store);
            case "24":
                return groupInfo(request, store);
            case "19":
                return birthdays(request, store);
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

    // ---- type 19 (teacher area) ----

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
