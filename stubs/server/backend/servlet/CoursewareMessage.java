/*
 * Stand-in for the school backend's CoursewareMessage servlet. Each area's request types live in their own
 * helper; the first helper that knows the type answers.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

public class CoursewareMessage implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        // teacher11: the lessons a class has covered (25)
        return backend.teacher.Courses.courseware(request, store);
    }
}
