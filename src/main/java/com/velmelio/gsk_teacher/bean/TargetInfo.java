/*
 * Public name and flag; with no constructor they start null and false.
 */
package com.velmelio.gsk_teacher.bean;

/**
 * 作为目标对象时的bean
 */
public class TargetInfo {

    public String className;

    public boolean isSelected;

}
