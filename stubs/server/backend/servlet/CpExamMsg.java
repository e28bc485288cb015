/*
 * Stand-in for the school backend's CpExamMsg servlet. Each area's request types live in their own
 * helper; the first helper that knows the type answers.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.appraisal.Appraisal;

public class CpExamMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) throws Exception {
        // gsk_teacher_appraisal: publishing appraisal tests and their results, types 1, 2, 3, 4, 5, 8 (backend.appraisal.Appraisal)
        return Appraisal.cpExam(request, store);
    }
}
