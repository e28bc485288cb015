/*
 * Stand-in for the school backend's Nce2KjMsg servlet. It answers in "status" ("1" is success).
 * The teacher area's types (teacher()): the teams of a class with their members, renaming a class,
 * editing a team, putting students into team slots and taking them out ("0" no such row, "2" slot
 * taken).
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import backend.teacher.School;

public class Nce2KjMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "5":
                return classes(request, store);
            default:
                return teacher(request, store);
        }
    }

    /** Type 5: the classes of account "c" (a teacher's own classes, a student's class, a headmaster's school). */
    private Object classes(Request request, Store store) {
        JsonObject person = store.first("accounts", "acc", request.get("c"));
        if (person == null) {
            return Store.obj("status", "0");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : Nce2CountMsg.classesOf(person, store)) {
            list.add(Store.obj("classnum", Store.text(c, "id"), "name", Store.text(c, "name")));
        }
        return Store.obj("status", "1", "list", list);
    }

    /** The teacher area's types: 7, 8, 10, 12, 13, 15. */
    private Object teacher(Request r, Store store) {
        switch (r.type()) {
            case "7":
                return teams(r, store);
            case "8":
                return renameClass(r, store);
            case "10":
                return editTeam(r, store);
            case "12":
                return joinTeam(r, store);
            case "13":
                return leaveTeam(r, store);
            case "15":
                return withoutTeam(r, store);
            default:
                return null;
        }
    }

    private Object teams(Request r, Store store) {
        JsonObject c = store.first("classes", "id", r.get("classnum"));
        if (c == null) {
            return Store.obj("status", "0");
        }
        String classId = Store.text(c, "id");
        JsonArray teams = new JsonArray();
        for (JsonObject t : store.where("teams", "classid", classId)) {
            JsonArray members = new JsonArray();
            for (JsonObject s : School.studentsOf(store, classId)) {
                if (Store.text(t, "id").equals(Store.text(s, "teamid"))) {
                    members.add(School.studentInfo(s));
                }
            }
            teams.add(Store.obj("id", Store.text(t, "id"), "classnum", classId, "teamnum", Store.text(t, "id"),
                    "name", Store.text(t, "name"), "icon", Math.max(1, School.number(t, "icon")), "slogan", Store.text(t, "slogan"),
                    "aim", Store.text(t, "aim"), "music", Store.text(t, "music"), "studentsinfo", members));
        }
        JsonObject info = Store.obj("id", classId, "classnum", classId, "name", Store.text(c, "name"),
                "icon", School.text(c, "icon", "1"));
        return Store.obj("status", "1", "classinfo", info, "teamsinfo", teams);
    }

    private Object renameClass(Request r, Store store) {
        JsonObject c = store.first("classes", "id", r.get("id"));
        if (c == null) {
            return Store.obj("status", "0");
        }
        if (r.get("name").trim().isEmpty()) {
            return Store.obj("status", "-1");
        }
        c.addProperty("name", r.get("name").trim());
        if (!r.get("icon").isEmpty()) {
            c.addProperty("icon", r.get("icon"));
        }
        return Store.obj("status", "1");
    }

    private Object editTeam(Request r, Store store) {
        JsonObject t = store.first("teams", "id", r.get("id"));
        if (t == null) {
            return Store.obj("status", "0");
        }
        for (String f : new String[]{"name", "slogan", "aim", "music", "icon"}) {
            if (!r.get(f).isEmpty()) {
                t.addProperty(f, r.get(f));
            }
        }
        return Store.obj("status", "1");
    }

    private Object joinTeam(Request r, Store store) {
        JsonObject s = School.student(store, r.get("id"));
        JsonObject t = store.first("teams", "id", r.get("teamnum"));
        if (s == null || t == null || !Store.text(t, "classid").equals(r.get("classnum"))) {
            return Store.obj("status", "0");
        }
        for (JsonObject other : School.studentsOf(store, r.get("classnum"))) {
            if (other != s && r.get("teamnum").equals(Store.text(other, "teamid"))
                    && r.get("role").equals(Store.text(other, "teamrole"))) {
                return Store.obj("status", "2");
            }
        }
        s.addProperty("classid", r.get("classnum"));
        s.addProperty("teamid", r.get("teamnum"));
        s.addProperty("teamrole", r.get("role"));
        return Store.obj("status", "1");
    }

    private Object leaveTeam(Request r, Store store) {
        JsonObject s = School.student(store, r.get("id"));
        if (s == null) {
            return Store.obj("status", "0");
        }
        s.addProperty("teamid", "");
        s.addProperty("teamrole", "");
        return Store.obj("status", "1");
    }

    private Object withoutTeam(Request r, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject s : School.studentsOfTeacher(store, r.get("c"))) {
            if (Store.text(s, "teamid").isEmpty()) {
                list.add(School.studentInfo(s));
            }
        }
        return Store.obj("status", "1", "list", list);
    }
}
