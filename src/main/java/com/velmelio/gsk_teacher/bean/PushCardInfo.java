/*
 * Carries a class ranking, one row per student with id, name, icon and count. NUM is an int,
 * unlike most numbers in these beans, so it can be compared or summed directly; a missing value
 * reads as 0.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * HengMsg type 49: a class ranked by punch-card count.
 */
public class PushCardInfo {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String USER_ID;
        private String STUDENT_NAME;
        private String STUDENT_ICON;
        private int NUM;

        public String getUSER_ID() {
            return USER_ID;
        }

        public String getSTUDENT_NAME() {
            return STUDENT_NAME;
        }

        public String getSTUDENT_ICON() {
            return STUDENT_ICON;
        }

        public int getNUM() {
            return NUM;
        }
    }
}
