/*
 * Holds a parsed list result: a state string and a list of DataBean rows, each with a title,
 * speaker, begin and end times, two status ints, two image fields, three protocol URL fields and
 * two ids. Both classes implement Serializable, so an instance can be put into an Intent extra or
 * Bundle. Getters and setters only store and return values or references, with no checks.
 */
package com.velmelio.gsk_master.bean;

import java.io.Serializable;
import java.util.List;

public class LivingInfo implements Serializable{

    private String state;
    /**
     * Declared as the List interface, so serializing a LivingInfo succeeds only when the runtime
     * list is itself Serializable, as ArrayList is.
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
     * Static nested, so serializing a row does not also pull in an enclosing LivingInfo instance.
     */
    public static class DataBean implements Serializable{

        private String SPEAKER;
        /**
         * Int fields default to 0 when never set, so a 0 here cannot be told apart from a missing
         * value.
         */
        private int SCHOOL_ID;
        private int ROW_ID;
        private String IMG_URL;
        /**
         * STATUS and STATUS2 are separate ints; nothing in this class ties one to the other.
         */
        private int STATUS;
        /**
         * Begin and end times are kept as raw text; comparing or ordering them needs parsing
         * first.
         */
        private String END_TIME;
        private String BEGIN_TIME;
        private int STATUS2;
        private String PROTOCOL_URL1;
        private String TITLE;
        private String PROTOCOL_URL3;
        private String PROTOCOL_URL2;
        private String IMG_URL2;

        public String getSPEAKER() {
            return SPEAKER;
        }

        public void setSPEAKER(String SPEAKER) {
            this.SPEAKER = SPEAKER;
        }

        public int getSCHOOL_ID() {
            return SCHOOL_ID;
        }

        public void setSCHOOL_ID(int SCHOOL_ID) {
            this.SCHOOL_ID = SCHOOL_ID;
        }

        public int getROW_ID() {
            return ROW_ID;
        }

        public void setROW_ID(int ROW_ID) {
            this.ROW_ID = ROW_ID;
        }

        public String getIMG_URL() {
            return IMG_URL;
        }

        public void setIMG_URL(String IMG_URL) {
            this.IMG_URL = IMG_URL;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }

        public String getEND_TIME() {
            return END_TIME;
        }

        public void setEND_TIME(String END_TIME) {
            this.END_TIME = END_TIME;
        }

        public String getBEGIN_TIME() {
            return BEGIN_TIME;
        }

        public void setBEGIN_TIME(String BEGIN_TIME) {
            this.BEGIN_TIME = BEGIN_TIME;
        }

        public int getSTATUS2() {
            return STATUS2;
        }

        public void setSTATUS2(int STATUS2) {
            this.STATUS2 = STATUS2;
        }

        public String getPROTOCOL_URL1() {
            return PROTOCOL_URL1;
        }

        public void setPROTOCOL_URL1(String PROTOCOL_URL1) {
            this.PROTOCOL_URL1 = PROTOCOL_URL1;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getPROTOCOL_URL3() {
            return PROTOCOL_URL3;
        }

        public void setPROTOCOL_URL3(String PROTOCOL_URL3) {
            this.PROTOCOL_URL3 = PROTOCOL_URL3;
        }

        public String getPROTOCOL_URL2() {
            return PROTOCOL_URL2;
        }

        public void setPROTOCOL_URL2(String PROTOCOL_URL2) {
            this.PROTOCOL_URL2 = PROTOCOL_URL2;
        }

        public String getIMG_URL2() {
            return IMG_URL2;
        }

        public void setIMG_URL2(String IMG_URL2) {
            this.IMG_URL2 = IMG_URL2;
        }
    }
}
