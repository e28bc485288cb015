/*
 * Stand-in for the school backend: the events a teacher posts ("events": rowId, schoolid, acc = who
 * posted it, tag, target = class names, classes = class ids, begintime/endtime "yyyy-M-dd HH:mm",
 * address, content, picture1..9), a class's events and their sign-ups ("event_signups": rowId,
 * acc). The headmaster's and parents' handlers (HeadmasterMsg) read the same tables.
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
    static final String PICTURE_URL = "http://127.0.0.1/upload/event/";

    private Events() {
    }

    /** TeacherMsg: 9 / 19 send an event (with / without pictures), 10 a class's events, 11 sign-ups. */
    public static Object teacherMsg(Request r, Store store) {
        switch (r.type()) {
            case "9":
            case "19":
                return send(r, store);
            case "10":
                return classEvents(r, store);
            case "11":
                return signups(r, store);
            default:
                return null;
        }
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
