/*
 * Stand-in for the school backend's HengMsg servlet. Each area's request types live in their own
 * helper; the first helper that knows the type answers.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.student.StudentPets;

public class HengMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) throws Exception {
        // student: the student pet world: adopting, shop, friends, PK, app time (backend.student.StudentPets)
        Object reply = StudentPets.heng(request, store);
        if (reply != null) {
            return reply;
        }
        return null;
    }
}
