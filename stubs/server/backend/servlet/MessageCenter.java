/*
 * Stand-in for the school backend's MessageCenter servlet. Each area's request types live in their
 * own helper; the first helper that knows the type answers.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;
import backend.appraisal.Appraisal;
import backend.tk.TkTests;

public class MessageCenter implements Servlet {
    @Override
    public Object handle(Request request, Store store) throws Exception {
        // gsk_tk: the homework's question-bank tests, types 21, 10, 12 (backend.tk.TkTests)
        Object reply = TkTests.messageCenter(request, store);
        if (reply != null) {
            return reply;
        }
        // gsk_teacher_appraisal: the appraisal tests students take, types 31, 32, 33, 34 (backend.appraisal.Appraisal)
        reply = Appraisal.messageCenter(request, store);
        if (reply != null) {
            return reply;
        }
        return null;
    }
}
