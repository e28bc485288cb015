/*
 * Stand-in for the school backend's HengMsg servlet: parents' evaluations of a teacher and the live
 * lessons of a school with their comments. State "200" is success here.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HengMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "29":
                return evaluations(request, store);
            case "45":
                return lives(request, store);
            case "46":
                return liveWithComments(request, store);
            case "47":
                return comment(request, store);
            default:
                return null;
        }
    }

    // ---- headmaster: evaluations of a teacher -------------------------------------------------

    /** Type 29: the average grade, the share of each grade (percent) and every review of teacher "acc". */
    private Object evaluations(Request request, Store store) {
        JsonObject teacher = store.first("accounts", "acc", request.get("acc"));
        if (teacher == null || !"2".equals(Store.text(teacher, "role"))) {
            return Store.obj("state", "101");
        }
        List<JsonObject> rows = store.where("evaluations", "teacher", request.get("acc"));
        int[] count = new int[6];
        int sum = 0;
        JsonArray reviews = new JsonArray();
        for (JsonObject e : rows) {
            int grade = Math.max(1, Math.min(5, (int) HeadmasterMsg.number(Store.text(e, "grade"))));
            count[grade]++;
            sum += grade;
            JsonObject parent = store.first("accounts", "acc", Store.text(e, "parent"));
            reviews.add(Store.obj("pe_grade", String.valueOf(grade),
                    "pe_url", Store.text(parent, "icon"),
                    "pe_phone", Store.text(e, "parent"),
                    "pe_time", Store.text(e, "time"),
                    "pe_content", Store.text(e, "content")));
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

    // ---- headmaster: live lessons -------------------------------------------------------------

    /** Type 45: the live lessons of the school of "acc". */
    private Object lives(Request request, Store store) {
        JsonObject user = store.first("accounts", "acc", request.get("acc"));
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

    /** Type 46: one live lesson (stream, thumbnail, title) with its comments, oldest first. */
    private Object liveWithComments(Request request, Store store) {
        JsonObject live = store.first("lives", "ROW_ID", request.get("rowId"));
        if (live == null) {
            return Store.obj("state", "101");
        }
        JsonObject data = Store.pick(live, "ROW_ID", "TITLE", "SPEAKER", "IMG_URL", "IMG_URL2", "STATUS", "PROTOCOL_URL1");
        JsonArray comments = new JsonArray();
        for (JsonObject c : store.where("live_comments", "VIDEO_ID", request.get("rowId"))) {
            comments.add(Store.pick(c, "ROW_ID", "USER_ID", "USER_NAME", "CONTENT", "TIME"));
        }
        data.add("comment", comments);
        return Store.obj("state", "200", "data", data);
    }

    /** Type 47: a comment under live lesson "videoId". */
    private Object comment(Request request, Store store) {
        JsonObject user = store.first("accounts", "acc", request.get("acc"));
        if (user == null) {
            return Store.obj("state", "102");
        }
        if (store.first("lives", "ROW_ID", request.get("videoId")) == null) {
            return Store.obj("state", "101");
        }
        String content = request.get("content").trim();
        if (content.isEmpty()) {
            return Store.obj("state", "103");
        }
        String name = request.get("userName").isEmpty() ? Store.text(user, "name") : request.get("userName");
        String id = store.nextId("live_comments");
        store.insert("live_comments", Store.obj("id", id, "ROW_ID", Integer.parseInt(id), "VIDEO_ID", request.get("videoId"),
                "USER_ID", request.get("acc"), "USER_NAME", name, "CONTENT", content,
                "TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return Store.obj("state", "200");
    }
}
