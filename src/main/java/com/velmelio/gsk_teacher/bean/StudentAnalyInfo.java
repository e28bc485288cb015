/*
 * Ranks a class's students by attendance, each row giving user id, name, icon and a percentage.
 * Rows are Serializable, so one can be passed to another screen.
 */
package com.velmelio.gsk_teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * TeacherMsg type 6: the students of a class ranked by attendance.
 */
public class StudentAnalyInfo {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String user_id;
        private String name;
        private String icon;
        /**
         * percent is text, not a number; parse it before sorting, since by string order "9" sorts
         * after "10".
         */
        private String percent;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getPercent() {
            return percent;
        }
    }
}
