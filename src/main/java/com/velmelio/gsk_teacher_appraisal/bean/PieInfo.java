/*
 * Pairs a label string with an int colour id; colorId stays 0 until set.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

public class PieInfo {

    public String lable;
    public int colorId;
}
