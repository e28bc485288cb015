/*
 * Stand-in for the school backend's YinMsg servlet, as the parent's circle tab uses it: the
 * school's banner pictures and the latest notice, event and circle post, each flagged new when
 * its id differs from the one the app last opened. No top-level state; *_state "200" per entry.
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

    /** Type 12: banners and the latest notice / event / circle post of the school of "acc". */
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
        section(data, "NoticeInfo", latest(store.where("notices", "schoolid", schoolId), "rowid"), "tag", "rowid", request.get("NoticeInfo_ID"));
        section(data, "MeetingInfo", latest(store.where("events", "schoolid", schoolId), "rowId"), "tag", "rowId", request.get("MeetingInfo_ID"));
        section(data, "CircleInfo", latest(store.where("circles", "schoolid", schoolId), "id"), "content", "id", request.get("CircleMessage_ID"));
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
