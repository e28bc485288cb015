/*
 * Stand-in for the school backend's YinMsg servlet. Each area's request types live in their own
 * helper; the first helper that knows the type answers.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.student.StudentPets;

public class YinMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) throws Exception {
        // student: the student pet world: home, treasure chest, feeding, profile, achievements (backend.student.StudentPets)
        Object reply = StudentPets.yin(request, store);
        if (reply != null) {
            return reply;
        }
        return null;
    }
}
