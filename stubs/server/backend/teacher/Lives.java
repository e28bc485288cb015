/*
 * Stand-in for the school backend: the school's live lessons ("lives") with their comments
 * ("live_comments") and parents' evaluations of a teacher ("evaluations"), as the teacher's screens
 * read them; the headmaster's and parents' screens read the same tables the same way.
 */
package backend.teacher;

import backend.Request;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class Lives {
    private Lives() {
    }

    /** HengMsg: 29 evaluations of teacher "acc", 45 live lessons, 46 one with comments, 47 a comment. */
    public static Object heng(Request r, Store store) {
        switch (r.type()) {
            case "29":
                return evaluations(r, store);
            case "45":
                return lives(r, store);
            case "46":
                return liveWithComments(r, store);
            case "47":
                return comment(r, store);
            default:
                return null;
        }
    }

    private static Object evaluations(Request r, Store store) {
        JsonObject teacher = store.first("accounts", "acc", r.get("acc"));
        if (teacher == null || !"2".equals(Store.text(teacher, "role"))) {
            return Store.obj("state", "101");
        }
        List<JsonObject> rows = store.where("evaluations", "teacher", r.get("acc"));
        int[] count = new int[6];
        int sum = 0;
        JsonArray reviews = new JsonArray();
        for (JsonObject e : rows) {
            int grade = Math.max(1, Math.min(5, School.number(e, "grade")));
            count[grade]++;
            sum += grade;
            JsonObject parent = store.first("accounts", "acc", Store.text(e, "parent"));
            reviews.add(Store.obj("pe_grade", String.valueOf(grade), "pe_url", Store.text(parent, "icon"),
                    "pe_phone", Store.text(e, "parent"), "pe_time", Store.text(e, "time"), "pe_content", Store.text(e, "content")));
        }
        int n = rows.size();
        JsonObject data = Store.obj(
                "average", n == 0 ? "0" : new BigDecimal(sum).divide(new BigDecimal(n), 1, RoundingMode.HALF_UP).toPlainString(),
                "five_star", percent(count[5], n), "four_star", percent(count[4], n),
                "three_star", percent(count[3], n), "two_star", percent(count[2], n), "one_star", percent(count[1], n),
                "pe_comtent", reviews);
        return Store.obj("state", "200", "data", data);
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0" : String.valueOf(Math.round(part * 100f / whole));
    }

    private static Object lives(Request r, Store store) {
        JsonObject user = store.first("accounts", "acc", r.get("acc"));
        if (user == null) {
            return Store.obj("state", "102");
        }
        JsonArray data = new JsonArray();
        for (JsonObject live : store.where("lives", "SCHOOL_ID", Store.text(user, "schoolid"))) {
            data.add(Store.pick(live, "ROW_ID", "SCHOOL_ID", "TITLE", "SPEAKER", "IMG_URL", "IMG_URL2", "STATUS", "STATUS2",
                    "BEGIN_TIME", "END_TIME", "PROTOCOL_URL1", "PROTOCOL_URL2", "PROTOCOL_URL3"));
        }
        return Store.obj("state", "200", "data", data);
    }

    private static Object liveWithComments(Request r, Store store) {
        JsonObject live = store.first("lives", "ROW_ID", r.get("rowId"));
        if (live == null) {
            return Store.obj("state", "101");
        }
        JsonObject data = Store.pick(live, "ROW_ID", "TITLE", "SPEAKER", "IMG_URL", "IMG_URL2", "STATUS", "PROTOCOL_URL1");
        JsonArray comments = new JsonArray();
        for (JsonObject c : store.where("live_comments", "VIDEO_ID", r.get("rowId"))) {
            comments.add(Store.pick(c, "ROW_ID", "USER_ID", "USER_NAME", "CONTENT", "TIME"));
        }
        data.add("comment", comments);
        return Store.obj("state", "200", "data", data);
    }

    private static Object comment(Request r, Store store) {
        JsonObject user = store.first("accounts", "acc", r.get("acc"));
        if (user == null) {
            return Store.obj("state", "102");
        }
        if (store.first("lives", "ROW_ID", r.get("videoId")) == null) {
            return Store.obj("state", "101");
        }
        String content = r.get("content").trim();
        if (content.isEmpty()) {
            return Store.obj("state", "103");
        }
        String name = r.get("userName").isEmpty() ? Store.text(user, "name") : r.get("userName");
        String id = store.nextId("live_comments");
        store.insert("live_comments", Store.obj("id", id, "ROW_ID", Integer.parseInt(id), "VIDEO_ID", r.get("videoId"),
                "USER_ID", r.get("acc"), "USER_NAME", name, "CONTENT", content,
                "TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return Store.obj("state", "200");
    }
}
