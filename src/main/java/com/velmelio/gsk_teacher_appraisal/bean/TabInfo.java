/*
 * Mutable holder for a tab: a title, a number as text, and a selection flag.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

public class TabInfo {

    public String title;
    public String num;
    public boolean isSelected;
}
