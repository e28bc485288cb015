/*
 * Stand-in for the school backend's RedPacketMsg servlet: the red packets a headmaster sends
 * (random or custom plan, with or without a skin picture), the school's records, who received one,
 * the skins; and, for the parent screens, the red packets an account has received ("red_receipts", parts of the school's "red_packets"). State "1"
 * is success here, "-1" means none.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RedPacketMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "1":
            case "12":
                return create(request, store, false);
            case "10":
                return create(request, store, true);
            case "6":
                return records(request, store);
            case "7":
                return details(request, store);
            case "11":
                return skins(request, store);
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

    // ---- headmaster: sending red packets ------------------------------------------------------

    /**
     * Types 1 (random), 12 (custom plan "a" = "money-number_money-number...") and 10 (either, with
     * the skin picture as file part "picture"). Amount, count, plan and expiry date are checked.
     */
    private Object create(Request request, Store store, boolean withPicture) {
        JsonObject sender = store.first("accounts", "acc", request.get("c"));
        if (sender == null) {
            return Store.obj("state", "-2");
        }
        BigDecimal money = decimal(request.get("money"));
        int persons = (int) HeadmasterMsg.number(request.get("persons"));
        if (money == null || money.signum() <= 0 || persons <= 0) {
            return Store.obj("state", "-3");
        }
        if ("2".equals(request.get("rtype"))) {
            BigDecimal planMoney = BigDecimal.ZERO;
            int planPersons = 0;
            for (String entry : request.get("a").split("_")) {
                String[] parts = entry.split("-");
                if (parts.length != 2 || HeadmasterMsg.number(parts[0]) <= 0 || HeadmasterMsg.number(parts[1]) <= 0) {
                    return Store.obj("state", "-4");
                }
                planMoney = planMoney.add(new BigDecimal(HeadmasterMsg.number(parts[0]) * HeadmasterMsg.number(parts[1])));
                planPersons += HeadmasterMsg.number(parts[1]);
            }
            if (planMoney.compareTo(money) != 0 || planPersons != persons) {
                return Store.obj("state", "-4");
            }
        } else if (money.compareTo(new BigDecimal(persons)) < 0) {
            return Store.obj("state", "-3");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!request.get("expiration").matches("\\d{4}-\\d{2}-\\d{2}") || request.get("expiration").compareTo(today) < 0) {
            return Store.obj("state", "-5");
        }
        String picture = "";
        if (withPicture) {
            if (request.files.isEmpty() || request.files.get(0).size == 0) {
                return Store.obj("state", "-6");
            }
            picture = request.files.get(0).fileName;
        }
        String redId = store.nextId("red_packets");
        store.insert("red_packets", Store.obj("id", redId, "redId", redId,
                "schoolId", request.get("schoolId").isEmpty() ? Store.text(sender, "schoolid") : request.get("schoolId"),
                "c", request.get("c"), "title", request.get("title"), "money", money.toPlainString(),
                "persons", String.valueOf(persons), "expiration", request.get("expiration"),
                "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                "rtype", request.get("rtype"), "skinId", request.get("skinId"), "plan", request.get("a"), "picture", picture));
        return Store.obj("state", "1", "redId", redId);
    }

    /** Type 6: the red packets of school "schoolId", oldest first, with totals; "-1" when there are none. */
    private Object records(Request request, Store store) {
        List<JsonObject> packets = store.where("red_packets", "schoolId", request.get("schoolId"));
        if (packets.isEmpty()) {
            return Store.obj("state", "-1");
        }
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal used = BigDecimal.ZERO;
        int robbed = 0;
        JsonArray list = new JsonArray();
        for (JsonObject p : packets) {
            Receipts r = new Receipts(Store.text(p, "redId"), store);
            total = total.add(amount(Store.text(p, "money")));
            used = used.add(r.used);
            robbed += r.persons.size();
            list.add(Store.obj("redId", Store.text(p, "redId"), "title", Store.text(p, "title"),
                    "createDate", Store.text(p, "createDate"), "money", Store.text(p, "money"),
                    "robbedPerson", String.valueOf(r.persons.size()), "usedMoney", r.used.toPlainString()));
        }
        return Store.obj("state", "1", "totleMoney", total.toPlainString(), "totleRobbed", String.valueOf(robbed),
                "totleUsed", used.toPlainString(), "redPackets", list);
    }

    /** Type 7: one red packet and the people who received part of it. */
    private Object details(Request request, Store store) {
        JsonObject p = store.first("red_packets", "redId", request.get("redId"));
        if (p == null) {
            return Store.obj("state", "0");
        }
        Receipts r = new Receipts(Store.text(p, "redId"), store);
        JsonObject packet = Store.obj("title", Store.text(p, "title"), "money", Store.text(p, "money"),
                "robbedPerson", String.valueOf(r.persons.size()), "usedMoney", r.used.toPlainString(), "persons", r.persons);
        return Store.obj("state", "1", "redPackets", packet);
    }

    /** Type 11: the skins offered to school "schoolId" (and those offered to every school). */
    private Object skins(Request request, Store store) {
        JsonArray skins = new JsonArray();
        for (JsonObject s : store.rows("red_skins")) {
            String school = Store.text(s, "schoolId");
            if (school.isEmpty() || school.equals(request.get("schoolId"))) {
                skins.add(Store.pick(s, "id", "title", "viewimg", "headimg", "bodyimg", "packetimg"));
            }
        }
        return Store.obj("state", "1", "skins", skins);
    }

    /** Who received a packet (status "1": spent) and how much of it has been spent. */
    static class Receipts {
        final JsonArray persons = new JsonArray();
        BigDecimal used = BigDecimal.ZERO;

        Receipts(String redId, Store store) {
            for (JsonObject r : store.where("red_receipts", "redId", redId)) {
                persons.add(Store.pick(r, "customer", "getDate", "money", "status"));
                if ("1".equals(Store.text(r, "status"))) {
                    used = used.add(amount(Store.text(r, "money")));
                }
            }
        }
    }

    private static BigDecimal amount(String s) {
        BigDecimal d = decimal(s);
        return d == null ? BigDecimal.ZERO : d;
    }

    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
