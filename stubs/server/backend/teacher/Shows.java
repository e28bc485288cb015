/*
 * Stand-in for the school backend: teachers' showcase videos ("teacher_shows": rowId, schoolid,
 * acc, name, title, type2 "0" 晒课 / "1" 评课, url, pictureUrl, createTime, score, playTimes).
 */
package backend.teacher;

import backend.Request;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Shows {
    static final String PICTURE_URL = "http://127.0.0.1/upload/show/";

    private Shows() {
    }

    /** TeacherMsg: 13 / 20 upload (with / without a cover), 14 mine, 15 delete mine, 16 played once, 17 a kind's list. */
    public static Object teacherMsg(Request r, Store store) {
        switch (r.type()) {
            case "13":
            case "20":
                return upload(r, store);
            case "14":
                return mine(r, store);
            case "15":
                return delete(r, store);
            case "16":
                return played(r, store);
            case "17":
                return list(r, store);
            default:
                return null;
        }
    }

    private static Object upload(Request r, Store store) {
        JsonObject teacher = store.first("accounts", "acc", r.get("acc"));
        if (teacher == null) {
            return Store.obj("state", "102");
        }
        String title = r.get("title").trim();
        String url = r.get("url").trim();
        if (title.isEmpty() || !(url.startsWith("http://") || url.startsWith("https://"))
                || !("0".equals(r.get("type2")) || "1".equals(r.get("type2")))) {
            return Store.obj("state", "101");
        }
        String cover = "";
        if ("13".equals(r.type()) && !r.files.isEmpty()) {
            cover = PICTURE_URL + r.files.get(0).fileName;
        }
        String id = store.nextId("teacher_shows");
        store.insert("teacher_shows", Store.obj("id", id, "rowId", id, "schoolid", Store.text(teacher, "schoolid"),
                "acc", r.get("acc"), "name", Store.text(teacher, "name"), "title", title, "type2", r.get("type2"),
                "url", url, "pictureUrl", cover, "createTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                "score", 0, "playTimes", 0));
        return Store.obj("state", "200");
    }

    private static Object mine(Request r, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject s : Events.newestFirst(store.where("teacher_shows", "acc", r.get("acc")), "rowId")) {
            list.add(Store.pick(s, "rowId", "title", "createTime", "pictureUrl"));
        }
        return Store.obj("state", "200", "list", list);
    }

    /** rowIds: [{"rowId":"3"}, ...], only the teacher's own videos. */
    private static Object delete(Request r, Store store) {
        JsonArray ids;
        try {
            ids = new JsonParser().parse(r.get("rowIds")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Store.obj("state", "102");
        }
        if (ids.size() == 0) {
            return Store.obj("state", "102");
        }
        for (JsonElement e : ids) {
            JsonObject s = store.first("teacher_shows", "rowId", Store.text(e.getAsJsonObject(), "rowId"));
            if (s == null || !r.get("acc").equals(Store.text(s, "acc"))) {
                return Store.obj("state", "101");
            }
        }
        for (JsonElement e : ids) {
            store.remove("teacher_shows", store.first("teacher_shows", "rowId", Store.text(e.getAsJsonObject(), "rowId")));
        }
        return Store.obj("state", "200");
    }

    private static Object played(Request r, Store store) {
        JsonObject s = store.first("teacher_shows", "rowId", r.get("rowId"));
        if (s == null) {
            return Store.obj("state", "101");
        }
        s.addProperty("playTimes", School.number(s, "playTimes") + 1);
        return Store.obj("state", "200");
    }

    /** The videos of kind "type2" in the reader's school, newest first. */
    private static Object list(Request r, Store store) {
        JsonObject reader = store.first("accounts", "acc", r.get("acc"));
        if (reader == null) {
            return Store.obj("state", "102");
        }
        JsonArray list = new JsonArray();
        for (JsonObject s : Events.newestFirst(store.where("teacher_shows", "schoolid", Store.text(reader, "schoolid")), "rowId")) {
            if (r.get("type2").equals(Store.text(s, "type2"))) {
                list.add(Store.pick(s, "rowId", "title", "name", "createTime", "pictureUrl", "url", "score", "playTimes"));
            }
        }
        return Store.obj("state", "200", "list", list);
    }
}
