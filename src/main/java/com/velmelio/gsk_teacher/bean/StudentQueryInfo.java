/*
 * Lists the students a homework was sent to, each with icon, name and a status code kept in the
 * upper-case field STATUS, read through getSTATUS.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * HengMsg type 54: the students a homework went to; STATUS "0" not done yet.
 */
public class StudentQueryInfo {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String icon;
        private String name;
        /**
         * A string code; compare it with equals, and no other value is interpreted here.
         */
        private String STATUS;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getSTATUS() {
            return STATUS;
        }
    }
}
