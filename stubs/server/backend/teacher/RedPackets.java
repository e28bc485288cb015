/*
 * Stand-in for the school backend: a teacher checks and redeems the red packets a phone number has
 * received. Received parts are "red_receipts" (id, redId, acc = receiver, money, status "1" unused /
 * "2" used) of the school's "red_packets" (redId, schoolId, expiration "yyyy-MM-dd").
 */
package backend.teacher;

import backend.Request;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class RedPackets {
    private RedPackets() {
    }

    /** RedPacketMsg: 4 the packets "c" received from school "schoolId" ("1", "-1" none), 5 redeem one ("1" / "-1"). */
    public static Object redPacket(Request r, Store store) {
        switch (r.type()) {
            case "4":
                return received(r, store);
            case "5":
                return redeem(r, store);
            default:
                return null;
        }
    }

    private static Object received(Request r, Store store) {
        JsonObject school = store.first("schools", "id", r.get("schoolId"));
        JsonArray list = new JsonArray();
        for (JsonObject receipt : store.where("red_receipts", "acc", r.get("c"))) {
            JsonObject packet = store.first("red_packets", "redId", Store.text(receipt, "redId"));
            if (packet == null || !r.get("schoolId").equals(Store.text(packet, "schoolId"))) {
                continue;
            }
            list.add(Store.obj("id", Store.text(receipt, "id"), "money", Store.text(receipt, "money"),
                    "school", Store.text(school, "name"), "customer", r.get("c"),
                    "expirationDay", Store.text(packet, "expiration"), "status", status(receipt, packet)));
        }
        if (list.size() == 0) {
            return Store.obj("state", "-1");
        }
        return Store.obj("state", "1", "redPacket", list);
    }

    private static String status(JsonObject receipt, JsonObject packet) {
        if ("2".equals(Store.text(receipt, "status"))) {
            return "2";
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return today.compareTo(Store.text(packet, "expiration")) > 0 ? "3" : "1";
    }

    private static Object redeem(Request r, Store store) {
        JsonObject receipt = store.first("red_receipts", "id", r.get("redId"));
        if (receipt == null || !r.get("c").equals(Store.text(receipt, "acc"))) {
            return Store.obj("state", "-1");
        }
        JsonObject packet = store.first("red_packets", "redId", Store.text(receipt, "redId"));
        if (!"1".equals(status(receipt, packet))) {
            return Store.obj("state", "-1");
        }
        receipt.addProperty("status", "2");
        receipt.addProperty("useDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return Store.obj("state", "1");
    }
}
