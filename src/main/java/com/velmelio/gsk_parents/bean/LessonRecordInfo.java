/*
 * One state string over a list of dated lesson rows, each with a type code.
 */
package com.velmelio.gsk_parents.bean;

import java.util.List;

/**
 * ParentsMsg type 5: the child's lesson attendance.
 */
public class LessonRecordInfo {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One lesson; type "0" attended.
     */
    public static class DataBean {
        private String date;
        /**
         * A type code kept as a String and compared by the caller; any value other than the one
         * named in the row's comment is not given a meaning here.
         */
        private String type;

        public String getDate() {
            return date;
        }

        public String getType() {
            return type;
        }
    }
}
