/*
 * Stand-in for the school backend's HeadmasterMsg servlet: the headmaster's notices (send, his
 * list, delete) and the school's or a teacher's events; the school's notices and events as a
 * parent reads them (list of notices, list of events with the parent's sign-ups, one event's
 * details). State "200" is success here.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HeadmasterMsg implements Servlet {
    static final int PAGE_SIZE = 10;

    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "1":
                return sendNotice(request, store);
            case "3":
                return "3".equals(request.get("role")) ? masterNotices(request, store) : notices(request, store);
            case "4":
                return "1".equals(request.get("role")) ? parentEvents(request, store) : masterEvents(request, store);
            case "5":
                return eventDetails(request, store);
            case "6":
                return deleteNotice(request, store);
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

    // ---- headmaster: notices ------------------------------------------------------------------

    /** Type 1: the headmaster publishes a notice (tag = title, content) to his school. */
    private Object sendNotice(Request request, Store store) {
        JsonObject author = store.first("accounts", "acc", request.get("acc"));
        if (author == null || !"3".equals(Store.text(author, "role"))) {
            return Store.obj("state", "102");
        }
        if (request.get("tag").trim().isEmpty() || request.get("content").trim().isEmpty()) {
            return Store.obj("state", "101");
        }
        Date now = new Date();
        JsonObject notice = Store.obj(
                "rowid", store.nextId("notices"),
                "schoolid", Store.text(author, "schoolid"),
                "acc", request.get("acc"),
                "tag", request.get("tag").trim(),
                "content", request.get("content").trim(),
                "date", new SimpleDateFormat("yyyy-MM-dd").format(now),
                "time", new SimpleDateFormat("HH:mm").format(now));
        notice.addProperty("id", Store.text(notice, "rowid"));
        store.insert("notices", notice);
        return Store.obj("state", "200");
    }

    /** Type 3 (role "3"): one page of the notices the headmaster published, newest first. */
    private Object masterNotices(Request request, Store store) {
        if (store.first("accounts", "acc", request.get("acc")) == null) {
            return Store.obj("state", "102");
        }
        List<JsonObject> rows = store.where("notices", "acc", request.get("acc"));
        JsonArray list = new JsonArray();
        for (JsonObject n : page(newestFirst(rows, "rowid"), request.getInt("page", 1))) {
            list.add(Store.pick(n, "rowid", "date", "tag", "time", "content",
                    "picture1", "picture2", "picture3", "picture4", "picture5", "picture6", "picture7", "picture8", "picture9"));
        }
        return Store.obj("state", "200", "list", list);
    }

    /** Type 6: the headmaster deletes one of his notices. */
    private Object deleteNotice(Request request, Store store) {
        JsonObject notice = store.first("notices", "rowid", request.get("rowid"));
        if (notice == null || !request.get("acc").equals(Store.text(notice, "acc"))) {
            return Store.obj("state", "101");
        }
        store.remove("notices", notice);
        return Store.obj("state", "200");
    }

    // ---- headmaster: events -------------------------------------------------------------------

    /**
     * Type 4 (headmaster): one page of events, newest first: all events of the headmaster's school when
     * "headmaster" is sent, else the events of the teacher "acc".
     */
    private Object masterEvents(Request request, Store store) {
        List<JsonObject> rows;
        if (!request.get("headmaster").isEmpty()) {
            JsonObject headmaster = store.first("accounts", "acc", request.get("headmaster"));
            if (headmaster == null) {
                return Store.obj("state", "102");
            }
            rows = store.where("events", "schoolid", Store.text(headmaster, "schoolid"));
        } else {
            rows = store.where("events", "acc", request.get("acc"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject e : page(newestFirst(rows, "rowId"), request.getInt("page", 1))) {
            JsonObject item = Store.pick(e, "rowId", "tag", "target", "begintime", "endtime", "address", "content", "picture1");
            item.addProperty("status", status(e));
            list.add(item);
        }
        return Store.obj("state", "200", "list", list);
    }

    /** "0" sign-up (not begun), "1" running, "2" ended, from the event's times ("yyyy-M-dd HH:mm"). */
    static String status(JsonObject event) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd HH:mm");
        try {
            long now = System.currentTimeMillis();
            if (now < format.parse(Store.text(event, "begintime")).getTime()) {
                return "0";
            }
            return now < format.parse(Store.text(event, "endtime")).getTime() ? "1" : "2";
        } catch (Exception e) {
            return Store.text(event, "status");
        }
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows, String idField) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, (a, b) -> Long.compare(number(Store.text(b, idField)), number(Store.text(a, idField))));
        return sorted;
    }

    static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
