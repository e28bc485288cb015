/*
 * Carries two public Strings, state and name, both null until assigned.
 */
package com.velmelio.student.bean;

/**
 * 课后结果
 */
public class ResultHourInfo {

    public String state;
    public String name;
}
