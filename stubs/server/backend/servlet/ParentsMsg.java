/*
 * Stand-in for the school backend's ParentsMsg servlet: a parent's leave requests for the child
 * (send, list), the child's lesson attendance and signing up for a school event. A parent's
 * child is accounts.child; leave requests live in "leaves" (the table the teacher approves from),
 * attendance marks in "attendance" (the table the teacher marks), sign-ups in "event_signups".
 * State "200" is success here.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ParentsMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "2":
                return askForLeave(request, store);
            case "3":
                return leaves(request, store);
            case "4":
                return signUp(request, store);
            case "5":
                return lessonRecord(request, store);
            default:
                return null;
        }
    }

    /** The parent account "acc" when it is a parent with a child, else null. */
    static JsonObject parent(Request request, Store store) {
        JsonObject parent = store.first("accounts", "acc", request.get("acc"));
        if (parent == null || !"1".equals(Store.text(parent, "role")) || Store.text(parent, "child").isEmpty()) {
            return null;
        }
        return parent;
    }

    /** The child (student account) of parent "acc", or null. */
    static JsonObject child(Request request, Store store) {
        JsonObject parent = parent(request, store);
        return parent == null ? null : store.first("accounts", "acc", Store.text(parent, "child"));
    }

    /** The teacher account of the child's class, or null. */
    static JsonObject childTeacher(JsonObject child, Store store) {
        JsonObject schoolClass = child == null ? null : store.first("classes", "id", Store.text(child, "classid"));
        return schoolClass == null ? null : store.first("accounts", "acc", Store.text(schoolClass, "teacher"));
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Rows sorted by a text field, largest first (dates written "yyyy-MM-dd ..." sort as text). */
    static List<JsonObject> descending(List<JsonObject> rows, String field) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, (a, b) -> Store.text(b, field).compareTo(Store.text(a, field)));
        return sorted;
    }

    /** Type 2: a leave request for the child from begindate to enddate ("yyyy-M-dd"), with a reason. */
    private Object askForLeave(Request request, Store store) {
        JsonObject child = child(request, store);
        if (child == null) {
            return Store.obj("state", "102");
        }
        String content = request.get("content").trim();
        Date begin = day(request.get("begindate"));
        Date end = day(request.get("enddate"));
        if (content.isEmpty() || begin == null || end == null || end.before(begin)) {
            return Store.obj("state", "101");
        }
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd");
        store.insert("leaves", Store.obj(
                "student", Store.text(child, "acc"),
                "parent", request.get("acc"),
                "begindate", out.format(begin),
                "enddate", out.format(end),
                "content", content,
                "createtime", now("yyyy-MM-dd HH:mm:ss"),
                "status", "0"));
        return Store.obj("state", "200");
    }

    /** Type 3: the child's leave requests, newest first, with the numbers approved and pending. */
    private Object leaves(Request request, Store store) {
        JsonObject child = child(request, store);
        if (child == null) {
            return Store.obj("state", "102");
        }
        int approved = 0;
        int pending = 0;
        JsonArray data = new JsonArray();
        for (JsonObject l : descending(store.where("leaves", "student", Store.text(child, "acc")), "createtime")) {
            if ("1".equals(Store.text(l, "status"))) {
                approved++;
            } else if ("0".equals(Store.text(l, "status"))) {
                pending++;
            }
            data.add(Store.pick(l, "createtime", "begindate", "enddate", "content", "status"));
        }
        return Store.obj("state", "200", "approval", String.valueOf(approved), "approvalPending", String.valueOf(pending), "data", data);
    }

    /** Type 4: the parent signs up for event "rowid2" while its sign-up is open (status "0"), once. */
    private Object signUp(Request request, Store store) {
        if (parent(request, store) == null) {
            return Store.obj("state", "102");
        }
        JsonObject event = store.first("events", "rowId", request.get("rowid2"));
        if (event == null) {
            return Store.obj("state", "101");
        }
        if (!"0".equals(eventStatus(event))) {
            return Store.obj("state", "103");
        }
        if (signedUp(event, request.get("acc"), store)) {
            return Store.obj("state", "104");
        }
        store.insert("event_signups", Store.obj("rowId", Store.text(event, "rowId"), "acc", request.get("acc")));
        return Store.obj("state", "200");
    }

    /** Type 5: the child's attendance marks, newest first: date and type ("0" attended). */
    private Object lessonRecord(Request request, Store store) {
        JsonObject child = child(request, store);
        if (child == null) {
            return Store.obj("state", "102");
        }
        JsonArray data = new JsonArray();
        for (JsonObject mark : descending(store.where("attendance", "student", Store.text(child, "acc")), "date")) {
            data.add(Store.pick(mark, "date", "type"));
        }
        return Store.obj("state", "200", "data", data);
    }

    /** An event's status from its times ("yyyy-M-dd HH:mm"): "0" sign-up (not begun), "1" running, "2" ended. */
    static String eventStatus(JsonObject event) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd HH:mm");
        try {
            long now = System.currentTimeMillis();
            if (now < format.parse(Store.text(event, "begintime")).getTime()) {
                return "0";
            }
            return now < format.parse(Store.text(event, "endtime")).getTime() ? "1" : "2";
        } catch (ParseException e) {
            return Store.text(event, "status");
        }
    }

    /** Whether account acc has signed up for the event. */
    static boolean signedUp(JsonObject event, String acc, Store store) {
        for (JsonObject s : store.where("event_signups", "rowId", Store.text(event, "rowId"))) {
            if (acc.equals(Store.text(s, "acc"))) {
                return true;
            }
        }
        return false;
    }

    private static Date day(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
            format.setLenient(false);
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
