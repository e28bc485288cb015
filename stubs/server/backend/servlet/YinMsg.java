/*
 * Stand-in for the school backend's YinMsg servlet. Each request type is answered by its own
 * method below; people are the accounts rows, keyed by acc + role.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class YinMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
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

    // ---- circle home (headmaster's circle tab) ------------------------------------------------

    /** Type 12: per section *_state "200" when there is a latest item, *_isNew "1" when its id is not the one sent. */
    private Object circleHome(Request request, Store store) {
        JsonObject user = store.first("accounts", "acc", request.get("acc"));
        if (user == null) {
            return Store.obj("state", "102");
        }
        String schoolId = Store.text(user, "schoolid");
        JsonArray pictures = new JsonArray();
        for (JsonObject b : store.where("banners", "schoolid", schoolId)) {
            pictures.add(Store.text(b, "url"));
        }
        JsonObject data = Store.obj("RollPicture", pictures);
        List<JsonObject> notices = "3".equals(request.get("role"))
                ? store.where("notices", "acc", request.get("acc"))
                : store.where("notices", "schoolid", schoolId);
        section(data, "NoticeInfo", latest(notices, "rowid"), "tag", "rowid", request.get("NoticeInfo_ID"));
        section(data, "MeetingInfo", latest(store.where("events", "schoolid", schoolId), "rowId"), "tag", "rowId", request.get("MeetingInfo_ID"));
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.rows("circle_posts")) {
            JsonObject author = store.first("accounts", "acc", Store.text(post, "user_id"));
            if (schoolId.equals(Store.text(author, "schoolid"))) {
                posts.add(post);
            }
        }
        section(data, "CircleInfo", latest(posts, "row_id"), "content", "row_id", request.get("CircleMessage_ID"));
        return Store.obj("state", "200", "data", data);
    }

    private static JsonObject latest(List<JsonObject> rows, String idField) {
        List<JsonObject> sorted = HeadmasterMsg.newestFirst(rows, idField);
        return sorted.isEmpty() ? null : sorted.get(0);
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
        data.addProperty(name + "_ID", HeadmasterMsg.number(id));
    }
}
