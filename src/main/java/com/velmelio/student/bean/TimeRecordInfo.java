/*
 * Models the reply to entering a classroom: a state string plus a nested record with energy, role,
 * entry time, OS, user id and row id. Field names follow the keys of the sample reply in the
 * comment, and the nested class is static so it can be built without an outer instance.
 */
package com.velmelio.student.bean;

/**
 * 上下线电子教材答题相关接口同意流程   进人教室 返回bean
 */

public class TimeRecordInfo {
    /**
     * data : {"ENERGY":1,"ROLE":1,"ENTER_TIME":"2018/7/3 13:55:35","OS":"ANDROID","USER_ID":"demo_user","ROW_ID":72}
     * state : 1
     */

    private DataBean data;
    /**
     * state is kept as text, so code checking it compares strings rather than numbers.
     */
    private String state;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class DataBean {
        /**
         * ENERGY : 1
         * ROLE : 1
         * ENTER_TIME : 2018/7/3 13:55:35
         * OS : ANDROID
         * USER_ID : demo_user
         * ROW_ID : 72
         */

        private int ENERGY;
        /**
         * ENERGY, ROLE and ROW_ID stay 0 when the reply omits them, so a real 0 cannot be told
         * apart from a missing value.
         */
        private int ROLE;
        /**
         * ENTER_TIME is kept as raw text; nothing here parses it into a date.
         */
        private String ENTER_TIME;
        private String OS;
        private String USER_ID;
        private int ROW_ID;

        public int getENERGY() {
            return ENERGY;
        }

        public void setENERGY(int ENERGY) {
            this.ENERGY = ENERGY;
        }

        public int getROLE() {
            return ROLE;
        }

        public void setROLE(int ROLE) {
            this.ROLE = ROLE;
        }

        public String getENTER_TIME() {
            return ENTER_TIME;
        }

        public void setENTER_TIME(String ENTER_TIME) {
            this.ENTER_TIME = ENTER_TIME;
        }

        public String getOS() {
            return OS;
        }

        public void setOS(String OS) {
            this.OS = OS;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getROW_ID() {
            return ROW_ID;
        }

        public void setROW_ID(int ROW_ID) {
            this.ROW_ID = ROW_ID;
        }
    }
}
