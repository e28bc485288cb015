/*
 * Stand-in for the school backend's LessonMsg servlet. Each area's request types live in their own
 * helper; the first helper that knows the type answers.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

public class LessonMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        // teacher11: the NCE2 units for a teacher (1)
        return backend.teacher.Courses.lesson(request, store);
    }
}
