/*
 * Stand-in for the school backend's TeacherMsg servlet. State "200" is success here.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonObject;

public class TeacherMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "12":
                return deleteEvent(request, store);
            default:
                return null;
        }
    }

    /** Type 12: an event is deleted by the teacher who made it or by the headmaster of its school. */
    private Object deleteEvent(Request request, Store store) {
        JsonObject event = store.first("events", "rowId", request.get("rowid"));
        JsonObject user = store.first("accounts", "acc", request.get("acc"));
        if (event == null || user == null) {
            return Store.obj("state", "101");
        }
        boolean owner = request.get("acc").equals(Store.text(event, "acc"));
        boolean headmaster = "3".equals(Store.text(user, "role"))
                && Store.text(user, "schoolid").equals(Store.text(event, "schoolid"));
        if (!owner && !headmaster) {
            return Store.obj("state", "103");
        }
        store.remove("events", event);
        return Store.obj("state", "200");
    }
}
