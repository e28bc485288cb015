/*
 * Stand-in for the school backend's Nce2CircleMsg servlet: the circle (social feed). Posts, likes
 * and comments live in the store's circle_posts, circle_likes and circle_comments tables; people
 * are the accounts rows, keyed by acc + role. Success is state "200"; "101106" means no (more)
 * posts; "101" an unknown account or post; "102" a request that may not be done (empty text,
 * someone else's post or comment, a like twice).
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Nce2CircleMsg implements Servlet {
    private static final int PAGE_SIZE = 10;
    private static final String POSTS = "circle_posts";
    private static final String LIKES = "circle_likes";
    private static final String COMMENTS = "circle_comments";

    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "1":
                return send(request, store);
            case "2":
                return timeline(request, store);
            case "3":
                return like(request, store);
            case "4":
                return unlike(request, store);
            case "6":
            case "7":
                return comment(request, store);
            case "8":
                return deleteComment(request, store);
            case "10":
                return feed(request, store);
            case "13":
                return deletePost(request, store);
            case "14":
                return forward(request, store);
            default:
                return null;
        }
    }

    /** A new post by acc/role: content and the uploaded pictures (file parts, in order). */
    private Object send(Request request, Store store) {
        if (account(store, request.get("acc"), request.get("role")) == null) {
            return state("101");
        }
        String content = request.get("content").trim();
        if (content.isEmpty() && request.files.isEmpty()) {
            return state("102");
        }
        int rowId = nextId(store, POSTS, "row_id");
        JsonObject post = Store.obj("row_id", rowId, "user_id", request.get("acc"), "role", request.get("role"),
                "content", content, "update_time", now());
        int n = 0;
        for (Request.Upload file : request.files) {
            if (n == 9) {
                break;
            }
            n++;
            post.addProperty("user_picture" + n, "upload/circle/" + rowId + "/" + file.fileName);
            post.addProperty("s_user_picture" + n, "upload/circle/" + rowId + "/s_" + file.fileName);
        }
        store.insert(POSTS, post);
        return Store.obj("state", "200", "row_id", String.valueOf(rowId));
    }

    /** The feed of acc/role: the posts of everyone in the viewer's school, newest first. */
    private Object feed(Request request, Store store) {
        JsonObject viewer = account(store, request.get("acc"), request.get("role"));
        if (viewer == null) {
            return state("101");
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.rows(POSTS)) {
            JsonObject author = account(store, Store.text(post, "user_id"), Store.text(post, "role"));
            if (author != null && Store.text(author, "schoolid").equals(Store.text(viewer, "schoolid"))) {
                posts.add(post);
            }
        }
        return page(request, store, posts, viewer);
    }

    /** One person's posts (acc/role = that person; acc2/role2 = the viewer), newest first. */
    private Object timeline(Request request, Store store) {
        JsonObject person = account(store, request.get("acc"), request.get("role"));
        JsonObject viewer = account(store, request.get("acc2"), request.get("role2"));
        if (person == null || viewer == null) {
            return state("101");
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.rows(POSTS)) {
            if (isBy(post, request.get("acc"), request.get("role"), "user_id")) {
                posts.add(post);
            }
        }
        return page(request, store, posts, person);
    }

    /**
     * One page of the posts, newest first: update_time "0" gives page `page` from the start; any
     * other update_time (the last post the app has) gives the next posts older than it.
     */
    private Object page(Request request, Store store, List<JsonObject> posts, JsonObject cover) {
        posts.sort((a, b) -> {
            int byTime = Store.text(b, "update_time").compareTo(Store.text(a, "update_time"));
            return byTime != 0 ? byTime : Integer.compare(rowId(b), rowId(a));
        });
        String cursor = request.get("update_time");
        int from;
        if (cursor.isEmpty() || "0".equals(cursor)) {
            from = Math.max(0, request.getInt("page", 0)) * PAGE_SIZE;
        } else {
            from = 0;
            while (from < posts.size() && Store.text(posts.get(from), "update_time").compareTo(cursor) >= 0) {
                from++;
            }
        }
        if (from >= posts.size()) {
            return state("101106");
        }
        JsonArray list = new JsonArray();
        for (JsonObject post : posts.subList(from, Math.min(posts.size(), from + PAGE_SIZE))) {
            list.add(postJson(store, post));
        }
        return Store.obj("state", "200", "circle_bgimg", Store.text(cover, "circle_bgimg"), "circlelist", list);
    }

    private Object like(Request request, Store store) {
        JsonObject post = post(store, request);
        if (post == null || account(store, request.get("acc"), request.get("role")) == null) {
            return state("101");
        }
        if (findLike(store, post, request) != null) {
            return state("102");
        }
        store.insert(LIKES, Store.obj("cirle_row_id", rowId(post), "user_id", request.get("acc"), "role", request.get("role")));
        return state("200");
    }

    private Object unlike(Request request, Store store) {
        JsonObject post = post(store, request);
        if (post == null) {
            return state("101");
        }
        JsonObject like = findLike(store, post, request);
        if (like == null) {
            return state("102");
        }
        store.remove(LIKES, like);
        return state("200");
    }

    /** Type 6 comments on the post; type 7 replies to acc2/role2 under it. */
    private Object comment(Request request, Store store) {
        JsonObject post = post(store, request);
        if (post == null || account(store, request.get("acc"), request.get("role")) == null) {
            return state("101");
        }
        String acc2 = "";
        String role2 = "";
        if ("7".equals(request.type())) {
            acc2 = request.get("acc2");
            role2 = request.get("role2");
            if (account(store, acc2, role2) == null) {
                return state("101");
            }
        }
        String content = request.get("content").trim();
        if (content.isEmpty()) {
            return state("102");
        }
        int commentId = nextId(store, COMMENTS, "comment_id");
        store.insert(COMMENTS, Store.obj("comment_id", commentId, "cirle_row_id", rowId(post),
                "user_id", request.get("acc"), "role", request.get("role"), "acc2", acc2, "role2", role2,
                "content", content, "update_time", now()));
        return Store.obj("state", "200", "comment_id", String.valueOf(commentId));
    }

    /** Only the comment's writer may delete it. */
    private Object deleteComment(Request request, Store store) {
        JsonObject post = post(store, request);
        if (post == null) {
            return state("101");
        }
        JsonObject comment = null;
        for (JsonObject c : store.where(COMMENTS, "comment_id", request.get("comment_id"))) {
            if (Store.text(c, "cirle_row_id").equals(Store.text(post, "row_id"))) {
                comment = c;
            }
        }
        if (comment == null) {
            return state("101");
        }
        if (!isBy(comment, request.get("acc"), request.get("role"), "user_id")) {
            return state("102");
        }
        store.remove(COMMENTS, comment);
        return state("200");
    }

    /** Only the post's writer may delete it; its likes and comments go with it. */
    private Object deletePost(Request request, Store store) {
        JsonObject post = post(store, request);
        if (post == null) {
            return state("101");
        }
        if (!isBy(post, request.get("acc"), request.get("role"), "user_id")) {
            return state("102");
        }
        String rowId = Store.text(post, "row_id");
        for (JsonObject like : store.where(LIKES, "cirle_row_id", rowId)) {
            store.remove(LIKES, like);
        }
        for (JsonObject comment : store.where(COMMENTS, "cirle_row_id", rowId)) {
            store.remove(COMMENTS, comment);
        }
        store.remove(POSTS, post);
        return state("200");
    }

    /** A forward is a new post of acc/role with the post's text and pictures, naming its writer. */
    private Object forward(Request request, Store store) {
        JsonObject post = post(store, request);
        if (post == null || account(store, request.get("acc"), request.get("role")) == null) {
            return state("101");
        }
        JsonObject copy = Store.pick(post);
        copy.remove("id");
        int rowId = nextId(store, POSTS, "row_id");
        copy.addProperty("row_id", rowId);
        copy.addProperty("user_id", request.get("acc"));
        copy.addProperty("role", request.get("role"));
        copy.addProperty("update_time", now());
        copy.addProperty("forward_row_id", rowId(post));
        copy.addProperty("forward_user_id", Store.text(post, "user_id"));
        copy.addProperty("forward_role", Store.text(post, "role"));
        store.insert(POSTS, copy);
        return state("200");
    }

    /** A post as the app's CirclelistBean reads it, with its writer, likes and comments. */
    private static JsonObject postJson(Store store, JsonObject post) {
        JsonObject author = account(store, Store.text(post, "user_id"), Store.text(post, "role"));
        JsonObject o = Store.obj("row_id", rowId(post), "user_id", Store.text(post, "user_id"),
                "role", Store.text(post, "role"), "user_name", Store.text(author, "name"),
                "user_pic", Store.text(author, "icon"), "content", Store.text(post, "content"),
                "update_time", Store.text(post, "update_time"));
        for (int i = 1; i <= 9; i++) {
            o.addProperty("user_picture" + i, Store.text(post, "user_picture" + i));
            o.addProperty("s_user_picture" + i, Store.text(post, "s_user_picture" + i));
        }
        String rowId = Store.text(post, "row_id");
        JsonArray likes = new JsonArray();
        for (JsonObject like : store.where(LIKES, "cirle_row_id", rowId)) {
            likes.add(Store.obj("user_name", Store.text(account(store, Store.text(like, "user_id"), Store.text(like, "role")), "name")));
        }
        o.add("likelist", likes);
        // newest comment first, as the detail screen puts a new one at the top
        List<JsonObject> comments = store.where(COMMENTS, "cirle_row_id", rowId);
        comments.sort((a, b) -> Integer.compare(intOf(b, "comment_id"), intOf(a, "comment_id")));
        JsonArray list = new JsonArray();
        for (JsonObject c : comments) {
            String acc2 = Store.text(c, "acc2");
            list.add(Store.obj("comment_id", intOf(c, "comment_id"), "cirle_row_id", rowId(post),
                    "user_id", Store.text(c, "user_id"), "role", Store.text(c, "role"),
                    "user_name", Store.text(account(store, Store.text(c, "user_id"), Store.text(c, "role")), "name"),
                    "user_name2", acc2.isEmpty() ? "" : Store.text(account(store, acc2, Store.text(c, "role2")), "name"),
                    "content", Store.text(c, "content")));
        }
        o.add("commentlist", list);
        return o;
    }

    private static JsonObject post(Store store, Request request) {
        return store.first(POSTS, "row_id", request.get("circlerowid").trim());
    }

    private static JsonObject findLike(Store store, JsonObject post, Request request) {
        for (JsonObject like : store.where(LIKES, "cirle_row_id", Store.text(post, "row_id"))) {
            if (isBy(like, request.get("acc"), request.get("role"), "user_id")) {
                return like;
            }
        }
        return null;
    }

    /** The accounts row of acc with role, or null. */
    static JsonObject account(Store store, String acc, String role) {
        for (JsonObject row : store.where("accounts", "acc", acc)) {
            if (Store.text(row, "role").equals(role)) {
                return row;
            }
        }
        return null;
    }

    private static boolean isBy(JsonObject row, String acc, String role, String accField) {
        return !acc.isEmpty() && acc.equals(Store.text(row, accField)) && role.equals(Store.text(row, "role"));
    }

    private static int nextId(Store store, String table, String field) {
        int max = 0;
        for (JsonObject row : store.rows(table)) {
            max = Math.max(max, intOf(row, field));
        }
        return max + 1;
    }

    private static int rowId(JsonObject post) {
        return intOf(post, "row_id");
    }

    private static int intOf(JsonObject row, String field) {
        try {
            return Integer.parseInt(Store.text(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static JsonObject state(String state) {
        return Store.obj("state", state);
    }
}
