/*
 * Stand-in for the school backend: a student's lesson exercises (written out below).
 */
package backend.student;

import backend.Request;
import backend.Store;

public final class StudentLessons {
    private StudentLessons() {
    }

    public static Object heng(Request r, Store s) {
        return null;
    }
}
