/*
 * Holds one parsed reply with a state string and one person's details. Every field is a String
 * with only a getter, and nothing here assigns them, so they stay null unless parsing fills them.
 */
package com.velmelio.gsk_master.bean;

/**
 * Nce2CountMsg type 28: one person's basic information with the figures of his classes.
 */
public class BaseMsgInfo {
    private String state;
    private String icon;
    private String name;
    private String sex;
    private String birthday;
    private String payment;
    private String school;
    /**
     * Both averages arrive as text; parse them before doing arithmetic.
     */
    private String averageAttendance;
    private String averageExamResult;

    public String getState() {
        return state;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPayment() {
        return payment;
    }

    public String getSchool() {
        return school;
    }

    public String getAverageAttendance() {
        return averageAttendance;
    }

    public String getAverageExamResult() {
        return averageExamResult;
    }
}
