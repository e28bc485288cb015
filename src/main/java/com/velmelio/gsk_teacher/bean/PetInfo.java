/*
 * Holds a state string and one DataBean with identity fields (ROW_ID, PET_ID, USER_ID, NAME,
 * NICK_NAME, ICON, GENDER, CREATE_TIME) and int stats (WISDOM, LOVE, JOY, BRAVE, EXP, NEXT_EXP,
 * LEVEL). Members are plain accessors, and no method updates one field from another, so setting
 * EXP at or above NEXT_EXP never changes LEVEL here.
 */
package com.velmelio.gsk_teacher.bean;

public class PetInfo {

    private DataBean data;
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

        private String ICON;
        /**
         * WISDOM, LOVE, JOY and BRAVE are unbounded ints, and an unset one reads 0.
         */
        private int WISDOM;
        private String NAME;
        /**
         * Kept as a String and never parsed in this class.
         */
        private String CREATE_TIME;
        private int LOVE;
        /**
         * A progress value has to be derived by the caller: in int arithmetic EXP 30 and NEXT_EXP
         * 120 give 30 * 100 / 120 = 25 but 30 / 120 = 0, and a NEXT_EXP of 0, which is also what
         * an unset field reads, makes the division throw.
         */
        private int NEXT_EXP;
        private int ROW_ID;
        private String USER_ID;
        private int EXP;
        private int JOY;
        private int BRAVE;
        private String NICK_NAME;
        /**
         * An int whose values are not defined in this class; an unset one reads 0.
         */
        private int GENDER;
        private int LEVEL;
        private int PET_ID;


        public String getICON() {
            return ICON;
        }

        public void setICON(String ICON) {
            this.ICON = ICON;
        }

        public int getWISDOM() {
            return WISDOM;
        }

        public void setWISDOM(int WISDOM) {
            this.WISDOM = WISDOM;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public int getLOVE() {
            return LOVE;
        }

        public void setLOVE(int LOVE) {
            this.LOVE = LOVE;
        }

        public int getNEXT_EXP() {
            return NEXT_EXP;
        }

        public void setNEXT_EXP(int NEXT_EXP) {
            this.NEXT_EXP = NEXT_EXP;
        }

        public int getROW_ID() {
            return ROW_ID;
        }

        public void setROW_ID(int ROW_ID) {
            this.ROW_ID = ROW_ID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getEXP() {
            return EXP;
        }

        public void setEXP(int EXP) {
            this.EXP = EXP;
        }

        public int getJOY() {
            return JOY;
        }

        public void setJOY(int JOY) {
            this.JOY = JOY;
        }

        public int getBRAVE() {
            return BRAVE;
        }

        public void setBRAVE(int BRAVE) {
            this.BRAVE = BRAVE;
        }

        public String getNICK_NAME() {
            return NICK_NAME;
        }

        public void setNICK_NAME(String NICK_NAME) {
            this.NICK_NAME = NICK_NAME;
        }

        public int getGENDER() {
            return GENDER;
        }

        public void setGENDER(int GENDER) {
            this.GENDER = GENDER;
        }

        public int getLEVEL() {
            return LEVEL;
        }

        public void setLEVEL(int LEVEL) {
            this.LEVEL = LEVEL;
        }

        public int getPET_ID() {
            return PET_ID;
        }

        public void setPET_ID(int PET_ID) {
            this.PET_ID = PET_ID;
        }
    }
}
