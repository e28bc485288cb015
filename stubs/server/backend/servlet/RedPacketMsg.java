/*
 * Stand-in for the school backend's RedPacketMsg servlet, as the parent screens use it: the red
 * packets an account has received ("red_receipts", parts of the school's "red_packets"). State "1"
 * is success here, "-1" means none.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class RedPacketMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "8":
                return received(request, store);
            default:
                return null;
        }
    }

    // ---- parent: my red packets ---------------------------------------------------------------

    /** Type 8: the red packets account "c" received; status "2" once spent, else "1". */
    private Object received(Request request, Store store) {
        if (store.first("accounts", "acc", request.get("c")) == null) {
            return Store.obj("state", "0");
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : store.where("red_receipts", "acc", request.get("c"))) {
            JsonObject packet = store.first("red_packets", "redId", Store.text(r, "redId"));
            JsonObject school = store.first("schools", "id", Store.text(packet, "schoolId"));
            list.add(Store.obj("id", Store.text(r, "redId"), "money", Store.text(r, "money"), "school", Store.text(school, "name"),
                    "expirationDay", Store.text(packet, "expiration"), "customer", request.get("c"),
                    "status", "1".equals(Store.text(r, "status")) ? "2" : "1"));
        }
        if (list.size() == 0) {
            return Store.obj("state", "-1");
        }
        return Store.obj("state", "1", "redPacket", list);
    }
}
