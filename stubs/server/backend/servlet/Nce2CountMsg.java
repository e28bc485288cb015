/*
 * Stand-in for the school backend's Nce2CountMsg servlet. Several areas' requests share it; each
 * type is answered by its own method below.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonObject;

public class Nce2CountMsg implements Servlet {

    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "5":
                return resetPassword(request, store);
            default:
                return null;
        }
    }

    // ---- account (main package): type 5, reset password ----

    /**
     * c = phone and p = new password, both encrypted by AESOperator. 200 the password is replaced;
     * 101101 no such account in this role; -1 undecryptable input.
     */
    private Object resetPassword(Request request, Store store) {
        String acc = Nce2AccMsg.decrypt(request.get("c"));
        String psw = Nce2AccMsg.decrypt(request.get("p"));
        if (acc == null || psw == null || psw.isEmpty()) {
            return Store.obj("state", "-1");
        }
        JsonObject row = Nce2AccMsg.account(store, acc, request.get("role"));
        if (row == null) {
            return Store.obj("state", "101101");
        }
        row.addProperty("psw", psw);
        return Store.obj("state", "200");
    }
}
