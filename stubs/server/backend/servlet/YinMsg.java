/*
 * Stand-in for the school backend's YinMsg servlet. Each request type is answered by its own
 * method below; people are the accounts rows, keyed by acc + role.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.student.StudentPets;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class YinMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        // student: the student pet world: home, treasure chest, feeding, profile, achievements (backend.student.StudentPets)
        Object reply = StudentPets.yin(request, store);
        if (reply != null) {
            return reply;
        }
        switch (request.type()) {
            case "12":
                return circleHome(request, store);
            case "13":
                return circlePersonInfo(request, store);
            default:
                return null;
        }
    }

    // ---- type 13: a person's profile card for the circle (common.quanzi.PersonInfo) ----

    /**
     * The person acc/role: avatar, name, account, and the thumbnails of their three newest circle
     * pictures. state "200" with data; "101" for an unknown person.
     */
    private Object circlePersonInfo(Request request, Store store) {
        JsonObject person = Nce2CircleMsg.account(store, request.get("acc"), request.get("role"));
        if (person == null) {
            return Store.obj("state", "101");
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.where("circle_posts", "user_id", request.get("acc"))) {
            if (Store.text(post, "role").equals(request.get("role"))) {
                posts.add(post);
            }
        }
        posts.sort((a, b) -> Store.text(b, "update_time").compareTo(Store.text(a, "update_time")));
        List<String> pictures = new ArrayList<>();
        for (JsonObject post : posts) {
            for (int i = 1; i <= 9 && pictures.size() < 3; i++) {
                String pic = Store.text(post, "s_user_picture" + i);
                if (!pic.isEmpty()) {
                    pictures.add(pic);
                }
            }
        }
        JsonObject data = Store.obj("student_icon", Store.text(person, "icon"), "student_name", Store.text(person, "name"),
                "user_id", Store.text(person, "acc"));
        for (int i = 0; i < 3; i++) {
            data.addProperty("picture" + (i + 1), i < pictures.size() ? pictures.get(i) : "");
        }
        return Store.obj("state", "200", "data", data);
    }

    // ---- type 12: the circle tab's banner and latest notice / event / circle post ----

    /**
     * Banners and the latest notice, event and circle post of the school of "acc", each flagged new
     * (*_isNew "1") when its id is not the one the app sent back. No top-level state; *_state "200"
     * per entry that exists.
     */
    private Object circleHome(Request request, Store store) {
        JsonObject user = store.first("accounts", "acc", request.get("acc"));
        if (user == null) {
            return Store.obj("state", "102");
        }
        String schoolId = Store.text(user, "schoolid");
        com.google.gson.JsonArray pictures = new com.google.gson.JsonArray();
        for (JsonObject b : store.where("banners", "schoolid", schoolId)) {
            pictures.add(Store.text(b, "url"));
        }
        JsonObject data = Store.obj("RollPicture", pictures);
        section(data, "NoticeInfo", latest(store.where("notices", "schoolid", schoolId), "rowid"), "tag", "rowid", request.get("NoticeInfo_ID"));
        section(data, "MeetingInfo", latest(store.where("events", "schoolid", schoolId), "rowId"), "tag", "rowId", request.get("MeetingInfo_ID"));
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.rows("circle_posts")) {
            JsonObject author = Nce2CircleMsg.account(store, Store.text(post, "user_id"), Store.text(post, "role"));
            if (author != null && schoolId.equals(Store.text(author, "schoolid"))) {
                posts.add(post);
            }
        }
        section(data, "CircleInfo", latest(posts, "row_id"), "content", "row_id", request.get("CircleMessage_ID"));
        return Store.obj("state", "200", "data", data);
    }

    private static JsonObject latest(List<JsonObject> rows, String idField) {
        JsonObject best = null;
        for (JsonObject r : rows) {
            if (best == null || number(Store.text(r, idField)) > number(Store.text(best, idField))) {
                best = r;
            }
        }
        return best;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void section(JsonObject data, String name, JsonObject row, String textField, String idField, String seenId) {
        if (row == null) {
            data.addProperty(name + "_state", "201");
            data.addProperty(name + "_ID", 0);
            return;
        }
        String id = Store.text(row, idField);
        data.addProperty(name + "_state", "200");
        data.addProperty(name + "_isNew", id.equals(seenId) ? "0" : "1");
        data.addProperty(name + "_Content", Store.text(row, textField));
        data.addProperty(name + "_ID", number(id));
    }
}
