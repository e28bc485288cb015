/*
 * Holds a state string and a list of compact records, each with a class number, a user id, a time
 * string, a tag string and a row id. It has the same outer shape and Serializable setup as
 * ScoreDetailsInfo, with far fewer record fields.
 */
package com.velmelio.gsk_teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 老师向家长点赞留言的bean
 */
public class ScoreInfo implements Serializable {

    private String state;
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

    public static class DataBean implements Serializable {

        private int USER_CLASS;
        private String USER_ID;
        /**
         * TIME is plain text here, not a long as in ScoreDetailsInfo, so comparing or sorting
         * times needs parsing first.
         */
        private String TIME;
        private String TAG;
        private int ROW_ID;

        public int getUSER_CLASS() {
            return USER_CLASS;
        }

        public void setUSER_CLASS(int USER_CLASS) {
            this.USER_CLASS = USER_CLASS;
        }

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
