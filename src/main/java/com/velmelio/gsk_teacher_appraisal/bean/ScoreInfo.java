/*
 * Wraps a state string and a list of DataBean records, each holding a user id, time, tag and two
 * int fields. Both levels implement Serializable, so a ScoreInfo can be written out with its
 * records as long as the list instance is itself serializable.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

import java.io.Serializable;
import java.util.List;

public class ScoreInfo implements Serializable{

    private String state;
    /**
     * Records list; null until setData runs, and getData returns the stored reference itself.
     */
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The USER_CLASS getter and setter come before the field declarations; Java allows members in
     * any order, so this does not change behaviour.
     */
    public static class DataBean implements Serializable {
        public int getUSER_CLASS() {
            return USER_CLASS;
        }

        public void setUSER_CLASS(int USER_CLASS) {
            this.USER_CLASS = USER_CLASS;
        }

        /**
         * USER_CLASS and ROW_ID are ints, so an unset value reads as 0 and cannot be told apart
         * from a real 0; ROW_ID is a String in the other beans.
         */
        private int USER_CLASS;
        private String USER_ID;
        private String TIME;
        private String TAG;
        private int ROW_ID;

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getTIME() {
            return TIME;
        }

        public void setTIME(String TIME) {
            this.TIME = TIME;
        }

        public String getTAG() {
            return TAG;
        }

        public void setTAG(String TAG) {
            this.TAG = TAG;
        }

        public int getROW_ID() {
            return ROW_ID;
        }

        public void setROW_ID(int ROW_ID) {
            this.ROW_ID = ROW_ID;
        }
    }
}
