/*
 * Stand-in for the school backend's AppVerMsg servlet: the app's current version and launcher icon.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonObject;

public class AppVerMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        if (!"1".equals(request.type())) {
            return null;
        }
        JsonObject version = store.first("appver", "platform", request.get("platform"));
        if (version == null) {
            return Store.obj("state", "101");
        }
        return Store.obj("state", "200", "serverjson", Store.pick(version));
    }
}
