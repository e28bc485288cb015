/*
 * Stand-in for the school backend's YinMsg servlet. Each request type is answered by its own
 * method below; people are the accounts rows, keyed by acc + role.
 * Type 12 (teacher area): the circle landing page: the school's banner pictures and the newest
 * notice, event and circle post, each with state "200" (exists, else "101"), isNew "1" when its id
 * is above the id the app last opened, its text and its id.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.teacher.School;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class YinMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "12":
                return circleLanding(request, store);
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

    // ---- type 12: the circle landing page (gsk_teacher.bean.CircleInfo) ----

    private Object circleLanding(Request r, Store store) {
        JsonObject me = store.first("accounts", "acc", r.get("acc"));
        if (me == null) {
            return Store.obj("state", "101");
        }
        String school = Store.text(me, "schoolid");
        JsonArray pictures = new JsonArray();
        for (JsonObject b : store.where("banners", "schoolid", school)) {
            pictures.add(Store.text(b, "url"));
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.rows("circle_posts")) {
            if (school.equals(Store.text(store.first("accounts", "acc", Store.text(post, "user_id")), "schoolid"))) {
                posts.add(post);
            }
        }
        JsonObject data = Store.obj("RollPicture", pictures);
        newest(data, "NoticeInfo", store.where("notices", "schoolid", school), "id", "tag", r.get("NoticeInfo_ID"));
        newest(data, "MeetingInfo", store.where("events", "schoolid", school), "id", "tag", r.get("MeetingInfo_ID"));
        newest(data, "CircleInfo", posts, "row_id", "content", r.get("CircleMessage_ID"));
        return Store.obj("state", "200", "data", data);
    }

    /** Fills prefix_state/_isNew/_Content/_ID from the row with the largest id. */
    private static void newest(JsonObject data, String prefix, List<JsonObject> rows, String idField, String textField, String seen) {
        JsonObject top = null;
        for (JsonObject row : rows) {
            if (top == null || School.number(row, idField) > School.number(top, idField)) {
                top = row;
            }
        }
        if (top == null) {
            data.addProperty(prefix + "_state", "101");
            data.addProperty(prefix + "_ID", 0);
            return;
        }
        int id = School.number(top, idField);
        int last = seen.matches("\\d+") ? Integer.parseInt(seen) : 0;
        data.addProperty(prefix + "_state", "200");
        data.addProperty(prefix + "_isNew", id > last ? "1" : "0");
        data.addProperty(prefix + "_Content", Store.text(top, textField));
        data.addProperty(prefix + "_ID", id);
    }
}
