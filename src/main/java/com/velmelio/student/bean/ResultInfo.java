/*
 * Carries a single public state String, null until it is assigned.
 */
package com.velmelio.student.bean;

public class ResultInfo {
    public String state;
}
