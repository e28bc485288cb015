/*
 * Stand-in for the school backend's Nce2CountMsg servlet. Each area's request types live in their own
 * helper; the first helper that knows the type answers.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.student.Contacts;

public class Nce2CountMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) throws Exception {
        // student: contacts: person card, address book, group members, signature (backend.student.Contacts)
        Object reply = Contacts.count(request, store);
        if (reply != null) {
            return reply;
        }
        return null;
    }
}
