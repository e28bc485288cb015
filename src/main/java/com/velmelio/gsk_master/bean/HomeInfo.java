/*
 * Pairs a public name with an int resource id; no logic.
 */
package com.velmelio.gsk_master.bean;

public class HomeInfo {
    public String name;
    public int resId;
}
