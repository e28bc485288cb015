/*
 * Holds a single string, sttel, which stays null until setSttel runs.
 */
package com.velmelio.gsk_teacher.bean;

/**
 * 获取电话号码的bean
 */
public class StudentTel {

    private String sttel;

    public String getSttel() {
        return sttel;
    }

    public void setSttel(String sttel) {
        this.sttel = sttel;
    }
}
