package com.velmelio.student.bean;

/**
 * Result of a pet PK: state, data (1 win, 0 lose, 2 draw) and the name of an achievement the PK
 * earned ("" when none).
 */
public class PetPkInfo {

    public String state;
    public int data;
    public String name;
}
