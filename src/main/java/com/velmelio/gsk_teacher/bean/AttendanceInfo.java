/*
 * Holds attendance as a nested list: the outer list groups entries, and each inner list holds date
 * and status pairs.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * TeacherMsg type 7: a student's attendance marks, one list per month; status "0".."3".
 */
public class AttendanceInfo {
    private String state;
    /**
     * data.get(i).get(j) is the j-th dated mark in the i-th group; either level can be null or
     * empty.
     */
    private List<List<DataBean>> data;

    public String getState() {
        return state;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    public static class DataBean {
        private String date;
        private String status;

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }
    }
}
