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
    public Object handle(Request request, Store store) throws Exception {
        switch (request.type()) {
            case "13":
                return circlePersonInfo(request, store);
            default:
                // student: the student pet world: home, treasure chest, feeding, profile, achievements (backend.student.StudentPets)
                return StudentPets.yin(request, store);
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
}
