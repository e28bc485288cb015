/*
 * Stand-in for the school backend's YinMsg servlet. The teacher area's part: the circle landing
 * page (type 12): the school's banner pictures and the newest notice, event and circle post, each
 * with state "200" (exists, else "101"), isNew "1" when its id is above the id the app last opened,
 * its text and its id.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.teacher.School;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class YinMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        return teacher(request, store);
    }

    /** The teacher area's type: 12. */
    private Object teacher(Request r, Store store) {
        if (!"12".equals(r.type())) {
            return null;
        }
        JsonObject me = store.first("accounts", "acc", r.get("acc"));
        if (me == null) {
            return Store.obj("state", "101");
        }
        String school = Store.text(me, "schoolid");
        JsonArray pictures = new JsonArray();
        for (JsonObject b : store.where("banners", "schoolid", school)) {
            pictures.add(Store.text(b, "url"));
        }
        JsonObject data = Store.obj("RollPicture", pictures);
        newest(data, "NoticeInfo", store, "notices", school, r.get("NoticeInfo_ID"));
        newest(data, "MeetingInfo", store, "events", school, r.get("MeetingInfo_ID"));
        newest(data, "CircleInfo", store, "circle_posts", school, r.get("CircleMessage_ID"));
        return Store.obj("state", "200", "data", data);
    }

    /** Fills prefix_state/_isNew/_Content/_ID from the school's row with the largest id. */
    private static void newest(JsonObject data, String prefix, Store store, String table, String school, String seen) {
        JsonObject top = null;
        for (JsonObject row : store.where(table, "schoolid", school)) {
            if (top == null || School.number(row, "id") > School.number(top, "id")) {
                top = row;
            }
        }
        if (top == null) {
            data.addProperty(prefix + "_state", "101");
            data.addProperty(prefix + "_ID", 0);
            return;
        }
        int id = School.number(top, "id");
        int last = seen.matches("\\d+") ? Integer.parseInt(seen) : 0;
        data.addProperty(prefix + "_state", "200");
        data.addProperty(prefix + "_isNew", id > last ? "1" : "0");
        data.addProperty(prefix + "_Content", School.text(top, "tag", Store.text(top, "content")));
        data.addProperty(prefix + "_ID", id);
    }
}
