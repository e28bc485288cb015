/*
 * Stand-in for the school backend: contacts behind the Nce2CountMsg servlet (a person's card,
 * the address book of people and chat groups, a group's members, the profile signature).
 * Chat groups are the rows of table groups (id, tid = the IM team id, name, icon, members =
 * accounts). Success here is state "1" (the signature answers "200").
 */
package backend.student;

import backend.Request;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Contacts {
    private Contacts() {
    }

    /** Nce2CountMsg types of the contacts; null for any other type. */
    public static Object count(Request r, Store s) {
        switch (r.type()) {
            case "7":
                return card(r, s);
            case "13":
                return addressBook(r, s);
            case "24":
                return group(r, s);
            case "34":
                return sign(r, s);
            default:
                return null;
        }
    }

    private static Object card(Request r, Store s) {
        JsonObject person = account(s, r.get("c"), r.get("role"));
        if (person == null) {
            return Store.obj("state", "0");
        }
        return Store.obj("state", "1", "user_id", Store.text(person, "acc"), "name", Store.text(person, "name"),
                "icon", Store.text(person, "icon"));
    }

    /** A student's address book: everyone who shares a chat group with the student, and those groups. */
    private static Object addressBook(Request r, Store s) {
        if (!"0".equals(r.get("role"))) {
            return null;
        }
        JsonObject me = account(s, r.get("c"), r.get("role"));
        if (me == null) {
            return Store.obj("state", "0");
        }
        Map<String, JsonObject> people = new LinkedHashMap<>();
        JsonArray groups = new JsonArray();
        for (JsonObject g : s.rows("groups")) {
            List<JsonObject> members = members(s, g);
            if (!members.contains(me)) {
                continue;
            }
            groups.add(Store.obj("groupid", Store.text(g, "id"), "tid", Store.text(g, "tid"),
                    "groupname", Store.text(g, "name"), "groupicon", Store.text(g, "icon")));
            for (JsonObject m : members) {
                if (m != me) {
                    people.put(Store.text(m, "acc") + Store.text(m, "role"), m);
                }
            }
        }
        JsonArray friends = new JsonArray();
        for (JsonObject p : people.values()) {
            friends.add(Store.obj("user_id", Store.text(p, "acc"), "role", Store.text(p, "role"),
                    "name", Store.text(p, "name"), "headimg", Store.text(p, "icon"), "description", Store.text(p, "sign"),
                    "token2", Store.text(p, "token2"), "type", Store.text(p, "role"), "status", "1"));
        }
        return Store.obj("state", "1", "friendlist", friends, "grouplist", groups);
    }

    /** A group of table groups by tid (or groupid): its icon and members; null for another group. */
    private static Object group(Request r, Store s) {
        JsonObject g = s.first("groups", "tid", r.get("tid"));
        if (g == null && !r.get("groupid").isEmpty()) {
            g = s.first("groups", "id", r.get("groupid"));
        }
        if (g == null) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : members(s, g)) {
            list.add(Store.obj("user_id", Store.text(m, "acc"), "role", Store.text(m, "role"),
                    "name", Store.text(m, "name"), "headimg", Store.text(m, "icon")));
        }
        return Store.obj("state", "1", "groupid", Store.text(g, "id"), "tid", Store.text(g, "tid"),
                "groupname", Store.text(g, "name"), "groupicon", Store.text(g, "icon"), "list", list);
    }

    private static Object sign(Request r, Store s) {
        JsonObject me = account(s, r.get("c"), r.get("role"));
        String sign = r.get("sign").trim();
        if (me == null || sign.isEmpty()) {
            return Store.obj("state", "-1");
        }
        me.addProperty("sign", sign);
        return Store.obj("state", "200");
    }

    /** The accounts a group lists as members. */
    static List<JsonObject> members(Store s, JsonObject group) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement members = group.get("members");
        if (members != null && members.isJsonArray()) {
            for (JsonElement m : members.getAsJsonArray()) {
                JsonObject a = s.first("accounts", "acc", m.getAsString());
                if (a != null) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    private static JsonObject account(Store s, String acc, String role) {
        for (JsonObject a : s.where("accounts", "acc", acc)) {
            if (role.equals(Store.text(a, "role"))) {
                return a;
            }
        }
        return null;
    }
}
