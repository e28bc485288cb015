/*
 * Wraps a single row ID held as a public String field.
 */
package com.velmelio.gsk_teacher.bean;

public class RowIdInfo {
    public String rowId;
}
