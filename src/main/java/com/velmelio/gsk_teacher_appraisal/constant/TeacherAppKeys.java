/*
 * Constants shared across the module: a preference key, a string value, and an event message code.
 */
package com.velmelio.gsk_teacher_appraisal.constant;

public interface TeacherAppKeys {

    String AUTHERTYPE = "autherType";

    String ANALYSIS = "￠";

    int TKMsg = 400;
}
