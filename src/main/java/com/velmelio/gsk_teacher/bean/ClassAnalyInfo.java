/*
 * Carries per-date attendance totals for a class: each DataBean pairs a date with three counts
 * kept as strings, so callers must parse them before doing arithmetic.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * TeacherMsg type 8: the class's late/leave/absent counts per month.
 */
public class ClassAnalyInfo {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String date;
        private String late;
        /**
         * rest holds the leave count.
         */
        private String rest;
        private String absent;

        public String getDate() {
            return date;
        }

        public String getLate() {
            return late;
        }

        public String getRest() {
            return rest;
        }

        public String getAbsent() {
            return absent;
        }
    }
}
