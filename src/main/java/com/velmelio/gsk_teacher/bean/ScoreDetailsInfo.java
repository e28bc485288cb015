/*
 * Holds a response made of a state string and a list of detail records, each with status numbers,
 * a score, text, two timestamps, an icon and up to nine picture strings. The outer class and its
 * nested DataBean are plain get/set holders with no logic, so nothing is checked or converted when
 * a value is set. Both implement Serializable, so the whole object, list included, can pass
 * through Java serialization if the list implementation is itself serializable.
 */
package com.velmelio.gsk_teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 老师向家长点赞留言的bean
 * 获取点赞留言分数的bean
 */
public class ScoreDetailsInfo implements Serializable {

    /**
     * No serialVersionUID is declared here or in DataBean, so the JVM derives one from each
     * class's shape. Adding, removing or retyping a field changes it, and copies serialized before
     * the change no longer deserialize.
     */
    private String state;
    /**
     * The getter and setter pass this same list reference, so edits a caller makes to the returned
     * list change this bean. It is null until setData runs, so callers must check it before
     * iterating.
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
     * Must stay Serializable because the outer object holds these records inside data. Serializing
     * it with a record that is not serializable fails with NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * The int and long fields default to 0 when a record never sets them, so 0 cannot be told
         * apart from an absent value. The String fields default to null instead.
         */
        private int PARENT_STATUS;
        private String PARENT_CONTENT;
        /**
         * SCORE is kept as text rather than a number, unlike the int fields around it. Any sum or
         * comparison needs the caller to parse it first, and non-numeric text will not parse.
         */
        private String SCORE;
        private String USER_ID;
        private int TAG_ID;
        private int ROLE;
        private int STATUS;
        private int USER_CLASS;
        private int TEACHER_STATUS;
        private String PIC_URL;
        private String CONTENT;
        private long CREATE_TIME;
        private String ICON;
        private String STUDENT_ID;
        private long UPDATE_TIME;
        private int ROW_ID;
        private String NAME;
        /**
         * The nine PICTURE fields are separate slots with no array behind them. An unset slot is
         * null, and code that wants every picture must read all nine getters in turn.
         */
        private String PICTURE1;
        private String PICTURE2;
        private String PICTURE3;
        private String PICTURE4;
        private String PICTURE5;
        private String PICTURE6;
        private String PICTURE7;
        private String PICTURE8;
        private String PICTURE9;

        public int getPARENT_STATUS() {
            return PARENT_STATUS;
        }

        public void setPARENT_STATUS(int PARENT_STATUS) {
            this.PARENT_STATUS = PARENT_STATUS;
        }

        public String getPARENT_CONTENT() {
            return PARENT_CONTENT;
        }

        public void setPARENT_CONTENT(String PARENT_CONTENT) {
            this.PARENT_CONTENT = PARENT_CONTENT;
        }

        public String getSCORE() {
            return SCORE;
        }

        public void setSCORE(String SCORE) {
            this.SCORE = SCORE;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getTAG_ID() {
            return TAG_ID;
        }

        public void setTAG_ID(int TAG_ID) {
            this.TAG_ID = TAG_ID;
        }

        public int getROLE() {
            return ROLE;
        }

        public void setROLE(int ROLE) {
            this.ROLE = ROLE;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }

        public int getUSER_CLASS() {
            return USER_CLASS;
        }

        public void setUSER_CLASS(int USER_CLASS) {
            this.USER_CLASS = USER_CLASS;
        }

        public int getTEACHER_STATUS() {
            return TEACHER_STATUS;
        }

        public void setTEACHER_STATUS(int TEACHER_STATUS) {
            this.TEACHER_STATUS = TEACHER_STATUS;
        }

        public String getPIC_URL() {
            return PIC_URL;
        }

        public void setPIC_URL(String PIC_URL) {
            this.PIC_URL = PIC_URL;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public long getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(long CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getICON() {
            return ICON;
        }

        public void setICON(String ICON) {
            this.ICON = ICON;
        }

        public String getSTUDENT_ID() {
            return STUDENT_ID;
        }

        public void setSTUDENT_ID(String STUDENT_ID) {
            this.STUDENT_ID = STUDENT_ID;
        }

        public long getUPDATE_TIME() {
            return UPDATE_TIME;
        }

        public void setUPDATE_TIME(long UPDATE_TIME) {
            this.UPDATE_TIME = UPDATE_TIME;
        }

        public int getROW_ID() {
            return ROW_ID;
        }

        public void setROW_ID(int ROW_ID) {
            this.ROW_ID = ROW_ID;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getPICTURE1() {
            return PICTURE1;
        }

        public void setPICTURE1(String PICTURE1) {
            this.PICTURE1 = PICTURE1;
        }

        /**
         * The picture accessors appear out of numeric order, with 3 before 2, 5 before 4 and so
         * on. Each one still reads or writes only its own matching field.
         */
        public String getPICTURE3() {
            return PICTURE3;
        }

        public void setPICTURE3(String PICTURE3) {
            this.PICTURE3 = PICTURE3;
        }

        public String getPICTURE2() {
            return PICTURE2;
        }

        public void setPICTURE2(String PICTURE2) {
            this.PICTURE2 = PICTURE2;
        }

        public String getPICTURE5() {
            return PICTURE5;
        }

        public void setPICTURE5(String PICTURE5) {
            this.PICTURE5 = PICTURE5;
        }

        public String getPICTURE4() {
            return PICTURE4;
        }

        public void setPICTURE4(String PICTURE4) {
            this.PICTURE4 = PICTURE4;
        }

        public String getPICTURE7() {
            return PICTURE7;
        }

        public void setPICTURE7(String PICTURE7) {
            this.PICTURE7 = PICTURE7;
        }

        public String getPICTURE6() {
            return PICTURE6;
        }

        public void setPICTURE6(String PICTURE6) {
            this.PICTURE6 = PICTURE6;
        }

        public String getPICTURE9() {
            return PICTURE9;
        }

        public void setPICTURE9(String PICTURE9) {
            this.PICTURE9 = PICTURE9;
        }

        public String getPICTURE8() {
            return PICTURE8;
        }

        public void setPICTURE8(String PICTURE8) {
            this.PICTURE8 = PICTURE8;
        }
    }
}
