/*
 * Stand-in for the school backend's Nce2KjMsg servlet. It answers in "status" ("1" is success).
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class Nce2KjMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        switch (request.type()) {
            case "5":
                return classes(request, store);
            default:
                return null;
        }
    }

    /** Type 5: the classes of account "c" (a teacher's own classes, a student's class, a headmaster's school). */
    private Object classes(Request request, Store store) {
        JsonObject person = store.first("accounts", "acc", request.get("c"));
        if (person == null) {
            return Store.obj("status", "0");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : Nce2CountMsg.classesOf(person, store)) {
            list.add(Store.obj("classnum", Store.text(c, "id"), "name", Store.text(c, "name")));
        }
        return Store.obj("status", "1", "list", list);
    }
}
