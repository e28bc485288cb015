/*
 * Stand-in for the school backend's YinMsg servlet: the circle home (banner pictures and the latest
 * notice, event and circle post of the school, each flagged new when it differs from the one seen).
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class YinMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "12":
                return circleHome(request, store);
            default:
                return null;
        }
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
        section(data, "CircleInfo", latest(store.where("circles", "schoolid", schoolId), "id"), "content", "id", request.get("CircleMessage_ID"));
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
