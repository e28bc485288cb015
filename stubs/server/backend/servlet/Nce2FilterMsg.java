/*
 * Stand-in for the school backend's Nce2FilterMsg servlet. Type 1 "sends" an SMS verification
 * code to a phone: each code sent is a row of the "smscodes" table (the newest row of a phone and
 * role counts; valid for five minutes, once), where Nce2AccMsg type 3 checks it. No SMS leaves
 * this server.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonObject;

public class Nce2FilterMsg implements Servlet {

    /** A code stays valid this long (ms). */
    static final long VALID_MS = 5 * 60 * 1000;

    @Override
    public Object handle(Request request, Store store) {
        if ("1".equals(request.type())) {
            return sendCode(request, store);
        }
        return null;
    }

    /** The code last sent to this phone and role (the newest row), or null. */
    static JsonObject lastCode(Store store, String acc, String role) {
        JsonObject last = null;
        for (JsonObject row : store.where("smscodes", "acc", acc)) {
            if (role.equals(Store.text(row, "role"))) {
                last = row;
            }
        }
        return last;
    }

    /** A code that passed its check once cannot be used again. */
    static boolean used(JsonObject code) {
        return "1".equals(Store.text(code, "used"));
    }

    static boolean expired(JsonObject code) {
        return System.currentTimeMillis() - Long.parseLong(Store.text(code, "time")) > VALID_MS;
    }

    /** sms_state 0 sent; -2 the last code is still valid; -1 not a mobile number (cannot send). */
    private Object sendCode(Request request, Store store) {
        String acc = request.get("acc").trim();
        String role = request.get("role");
        if (!acc.matches("1[3-9]\\d{9}")) {
            return Store.obj("sms_state", "-1");
        }
        JsonObject last = lastCode(store, acc, role);
        if (last != null && !used(last) && !expired(last)) {
            return Store.obj("sms_state", "-2", "sms_id", Store.text(last, "id"));
        }
        // Six digits that differ from one code to the next, from the table's running id (rows are
        // kept, so an id is never given twice).
        String id = store.nextId("smscodes");
        String code = String.format("%06d", (Long.parseLong(id) * 730021L + 184467L) % 1000000L);
        store.insert("smscodes", Store.obj("id", id, "acc", acc, "role", role, "code", code,
                "time", String.valueOf(System.currentTimeMillis())));
        return Store.obj("sms_state", "0", "sms_id", id, "db_state", "1");
    }
}
