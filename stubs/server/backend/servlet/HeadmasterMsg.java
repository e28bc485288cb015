/*
 * Stand-in for the school backend's HeadmasterMsg servlet: the school's notices and events as a
 * parent reads them (list of notices, list of events with the parent's sign-ups, one event's
 * details). State "200" is success here.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class HeadmasterMsg implements Servlet {
    static final int PAGE_SIZE = 10;

    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "3":
                return notices(request, store);
            case "4":
                return "1".equals(request.get("role")) ? parentEvents(request, store) : null;
            case "5":
                return eventDetails(request, store);
            default:
                return null;
        }
    }

    /** Type 3: one page of the notices of the reader's school, newest first. */
    private Object notices(Request request, Store store) {
        JsonObject reader = store.first("accounts", "acc", request.get("acc"));
        if (reader == null) {
            return Store.obj("state", "102");
        }
        JsonArray list = new JsonArray();
        for (JsonObject n : page(ParentsMsg.descending(store.where("notices", "schoolid", Store.text(reader, "schoolid")), "date"), request.getInt("page", 1))) {
            list.add(Store.pick(n, "rowid", "date", "tag", "time", "content",
                    "picture1", "picture2", "picture3", "picture4", "picture5", "picture6", "picture7", "picture8", "picture9"));
        }
        return Store.obj("state", "200", "list", list);
    }

    // ---- parent: events -----------------------------------------------------------------------

    /** Type 4 (role "1"): one page of the events of the child's school; status2 "1" once the parent signed up. */
    private Object parentEvents(Request request, Store store) {
        JsonObject child = ParentsMsg.child(request, store);
        if (child == null) {
            return Store.obj("state", "102");
        }
        JsonArray list = new JsonArray();
        List<JsonObject> rows = ParentsMsg.descending(store.where("events", "schoolid", Store.text(child, "schoolid")), "begintime");
        for (JsonObject e : page(rows, request.getInt("page", 1))) {
            JsonObject item = Store.pick(e, "rowId", "tag", "target", "begintime", "endtime", "address", "content", "picture1");
            item.addProperty("status", ParentsMsg.eventStatus(e));
            item.addProperty("status2", ParentsMsg.signedUp(e, request.get("acc"), store) ? "1" : "");
            list.add(item);
        }
        return Store.obj("state", "200", "list", list);
    }

    /** Type 5: one event with all its pictures and the number of sign-ups. */
    private Object eventDetails(Request request, Store store) {
        JsonObject e = store.first("events", "rowId", request.get("rowid"));
        if (e == null) {
            return Store.obj("state", "101");
        }
        JsonObject reply = Store.pick(e, "tag", "begintime", "endtime", "address", "content",
                "picture1", "picture2", "picture3", "picture4", "picture5", "picture6", "picture7", "picture8", "picture9");
        reply.addProperty("state", "200");
        reply.addProperty("num", String.valueOf(store.where("event_signups", "rowId", Store.text(e, "rowId")).size()));
        return reply;
    }

    static List<JsonObject> page(List<JsonObject> rows, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()));
    }
}
