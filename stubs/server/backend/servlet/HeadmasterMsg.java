/*
 * Stand-in for the school backend's HeadmasterMsg servlet. Each area's request types live in their own
 * helper; the first helper that knows the type answers.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

public class HeadmasterMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        // teacher11: the school's notices (3), a teacher's events (4), one event (5)
        return backend.teacher.Events.headmaster(request, store);
    }
}
