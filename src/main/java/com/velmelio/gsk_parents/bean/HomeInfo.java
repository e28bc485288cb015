/*
 * Mutable holder pairing a name string with an int resId through public fields.
 */
package com.velmelio.gsk_parents.bean;

public class HomeInfo {

    public String name;
    public int resId;
}
