/*
 * Stand-in for the school backend's HengMsg servlet. Each area's request types live in their own
 * helper; the first helper that knows the type answers.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.student.StudentLessons;
import backend.student.StudentPets;
import backend.student.StudentStudy;

public class HengMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) throws Exception {
        // student: homework, punch card, notices, course lists (backend.student.StudentStudy)
        Object reply = StudentStudy.heng(request, store);
        if (reply != null) {
            return reply;
        }
        // student: the student pet world: adopting, shop, friends, PK, app time (backend.student.StudentPets)
        reply = StudentPets.heng(request, store);
        if (reply != null) {
            return reply;
        }
        // student: lesson exercises, their commits, study time and the wrong-answer book (backend.student.StudentLessons)
        reply = StudentLessons.heng(request, store);
        if (reply != null) {
            return reply;
        }
        return null;
    }
}
