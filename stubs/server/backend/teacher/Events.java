/*
 * Stand-in for the school backend: the school's notices ("notices": rowid, schoolid, tag, content,
 * date, time, picture1..9) and events ("events": rowId, schoolid, acc = who posted it, tag, target =
 * class names, classes = class ids, begintime/endtime "yyyy-M-dd HH:mm", address, content,
 * picture1..9) with their sign-ups ("event_signups": rowId, acc), as the teacher's screens read and
 * write them. The headmaster's and parents' screens read the same tables.
 */
package backend.teacher;

import backend.Request;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Events {
    static final int PAGE_SIZE = 10;
    static final String PICTURE_URL = "http://img.example/event/";

    private Events() {
    }

    /** HeadmasterMsg: 3 notices of the reader's school, 4 events of a teacher (paged), 5 one event. */
    public static Object headmaster(Request r, Store store) {
        switch (r.type()) {
            case "3":
                return notices(r, store);
            case "4":
                return r.get("headmaster").isEmpty() ? teacherEvents(r, store) : null;
            case "5":
                return details(r, store);
            default:
                return null;
        }
    }

    /** TeacherMsg: 9 / 19 send an event (with / without pictures), 10 a class's events, 11 sign-ups, 12 delete. */
    public static Object teacherMsg(Request r, Store store) {
        switch (r.type()) {
            case "9":
            case "19":
                return send(r, store);
            case "10":
                return classEvents(r, store);
            case "11":
                return signups(r, store);
            case "12":
                return delete(r, store);
            default:
                return null;
        }
    }

    private static Object notices(Request r, Store store) {
        JsonObject reader = store.first("accounts", "acc", r.get("acc"));
        if (reader == null) {
            return Store.obj("state", "102");
        }
        List<JsonObject> rows = "3".equals(r.get("role"))
                ? store.where("notices", "acc", r.get("acc"))
                : store.where("notices", "schoolid", Store.text(reader, "schoolid"));
        JsonArray list = new JsonArray();
        for (JsonObject n : page(newestFirst(rows, "rowid"), r.getInt("page", 1))) {
            list.add(Store.pick(n, "rowid", "date", "tag", "time", "content",
                    "picture1", "picture2", "picture3", "picture4", "picture5", "picture6", "picture7", "picture8", "picture9"));
        }
        return Store.obj("state", "200", "list", list);
    }

    private static Object teacherEvents(Request r, Store store) {
        if (store.first("accounts", "acc", r.get("acc")) == null) {
            return Store.obj("state", "102");
        }
        JsonArray list = new JsonArray();
        for (JsonObject e : page(newestFirst(store.where("events", "acc", r.get("acc")), "rowId"), r.getInt("page", 1))) {
            list.add(item(e));
        }
        return Store.obj("state", "200", "list", list);
    }

    private static Object classEvents(Request r, Store store) {
        JsonObject c = store.first("classes", "id", r.get("classnum"));
        if (c == null) {
            return Store.obj("state", "101");
        }
        JsonArray list = new JsonArray();
        for (JsonObject e : newestFirst(store.where("events", "schoolid", Store.text(c, "schoolid")), "rowId")) {
            boolean forClass = ("," + Store.text(e, "classes") + ",").contains("," + Store.text(c, "id") + ",")
                    || (", " + Store.text(e, "target") + ",").contains(" " + Store.text(c, "name") + ",");
            if (forClass) {
                list.add(item(e));
            }
        }
        return Store.obj("state", "200", "list", list);
    }

    private static JsonObject item(JsonObject e) {
        JsonObject item = Store.pick(e, "rowId", "tag", "target", "begintime", "endtime", "address", "content", "picture1");
        item.addProperty("status", status(e));
        return item;
    }

    private static Object details(Request r, Store store) {
        JsonObject e = store.first("events", "rowId", r.get("rowid"));
        if (e == null) {
            return Store.obj("state", "101");
        }
        JsonObject reply = Store.pick(e, "rowId", "tag", "begintime", "endtime", "address", "content",
                "picture1", "picture2", "picture3", "picture4", "picture5", "picture6", "picture7", "picture8", "picture9");
        reply.addProperty("state", "200");
        reply.addProperty("num", String.valueOf(store.where("event_signups", "rowId", Store.text(e, "rowId")).size()));
        return reply;
    }

    /** Targets are 1-based positions in the teacher's class list ("1,3"). */
    private static Object send(Request r, Store store) {
        JsonObject teacher = store.first("accounts", "acc", r.get("acc"));
        if (teacher == null || !"2".equals(Store.text(teacher, "role"))) {
            return Store.obj("state", "102");
        }
        List<JsonObject> classes = School.classesOf(store, r.get("acc"));
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (String p : r.get("target").split(",")) {
            int i;
            try {
                i = Integer.parseInt(p.trim()) - 1;
            } catch (NumberFormatException e) {
                return Store.obj("state", "103");
            }
            if (i < 0 || i >= classes.size()) {
                return Store.obj("state", "103");
            }
            names.add(Store.text(classes.get(i), "name"));
            ids.add(Store.text(classes.get(i), "id"));
        }
        String tag = r.get("tag").trim();
        String content = r.get("content").trim();
        if (tag.isEmpty() || content.isEmpty() || School.day(r.get("begintime").split(" ")[0]) == null
                || School.day(r.get("endtime").split(" ")[0]) == null) {
            return Store.obj("state", "101");
        }
        String id = store.nextId("events");
        JsonObject event = Store.obj("id", id, "rowId", id, "schoolid", Store.text(teacher, "schoolid"), "acc", r.get("acc"),
                "tag", tag, "target", String.join(", ", names), "classes", String.join(",", ids),
                "begintime", r.get("begintime"), "endtime", r.get("endtime"), "address", r.get("address").trim(),
                "content", content);
        int n = 0;
        for (Request.Upload u : r.files) {
            if ("9".equals(r.type()) && n < 9) {
                event.addProperty("picture" + (++n), PICTURE_URL + u.fileName);
            }
        }
        store.insert("events", event);
        return Store.obj("state", "200");
    }

    /** Who signed up for event "rowid": the student (a parent signs up for the child), class and phone. */
    private static Object signups(Request r, Store store) {
        if (store.first("events", "rowId", r.get("rowid")) == null) {
            return Store.obj("state", "101");
        }
        JsonArray list = new JsonArray();
        for (JsonObject s : store.where("event_signups", "rowId", r.get("rowid"))) {
            JsonObject who = store.first("accounts", "acc", Store.text(s, "acc"));
            JsonObject student = "1".equals(Store.text(who, "role")) ? store.first("accounts", "acc", Store.text(who, "child")) : who;
            JsonObject c = store.first("classes", "id", Store.text(student, "classid"));
            list.add(Store.obj("stuIcon", Store.text(student, "icon"), "stuName", Store.text(student, "name"),
                    "className", Store.text(c, "name"), "stuMobile", Store.text(s, "acc")));
        }
        return Store.obj("state", "200", "list", list);
    }

    /** An event is deleted by the teacher who posted it or by the headmaster of its school. */
    private static Object delete(Request r, Store store) {
        JsonObject event = store.first("events", "rowId", r.get("rowid"));
        JsonObject user = store.first("accounts", "acc", r.get("acc"));
        if (event == null || user == null) {
            return Store.obj("state", "101");
        }
        boolean owner = r.get("acc").equals(Store.text(event, "acc"));
        boolean headmaster = "3".equals(Store.text(user, "role"))
                && Store.text(user, "schoolid").equals(Store.text(event, "schoolid"));
        if (!owner && !headmaster) {
            return Store.obj("state", "103");
        }
        store.remove("events", event);
        return Store.obj("state", "200");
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

    static List<JsonObject> page(List<JsonObject> rows, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        List<JsonObject> out = new ArrayList<>();
        for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) {
            out.add(rows.get(i));
        }
        return out;
    }
}
