/*
 * Pairs a name string with an int resource ID in public fields.
 */
package com.velmelio.gsk_teacher.bean;

public class HomeInfo {
    public String name;//名称
    public int resId;//资源ID
}
