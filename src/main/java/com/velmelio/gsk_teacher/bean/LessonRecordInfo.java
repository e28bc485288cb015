/*
 * Declares a bean class that has no fields and defines no methods.
 */
package com.velmelio.gsk_teacher.bean;

public class LessonRecordInfo {
}
