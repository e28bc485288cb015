/*
 * Holds a state string and one DataBean, which carries limit ints, long times, title and URL
 * strings, and a list of CommentBean entries. Every member is a private field with a plain getter
 * and setter: nothing validates, copies or converts a value, so what is put in is returned
 * unchanged. Primitive fields read 0 or 0L when never set, while String and List fields read null.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

public class CommentInfo {

    /**
     * Null until setData is called, so the nested fields can only be read after checking it.
     */
    private DataBean data;
    /**
     * Kept as text rather than a number, so any test against it is a string comparison.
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

    /**
     * One record: six *_LIMIT ints, four long times, TITLE, SPEAKER, STATUS and STATUS2, three
     * PROTOCOL_URL strings, two IMG_URL strings, ROW_ID, SCHOOL_ID and the comment list.
     */
    public static class DataBean {

        /**
         * The six *_LIMIT fields have no range check, and an unset one reads 0, the same as an
         * explicit 0.
         */
        private int PARENT_LIMIT;
        private int STUDENT_LIMIT;
        /**
         * BEGIN_TIME, END_TIME, CREATE_TIME and UPDATE_TIME are longs; nothing here fixes their
         * unit or keeps END_TIME at or after BEGIN_TIME.
         */
        private long BEGIN_TIME;
        private String TITLE;
        /**
         * STATUS2 and STATUS are independent ints; setting one never changes the other.
         */
        private int STATUS2;
        private int STATUS;
        /**
         * The PROTOCOL_URL and IMG_URL values are stored in separate named fields rather than in
         * lists, so each is read through its own getter and any of them may be null.
         */
        private String PROTOCOL_URL2;
        private String SPEAKER;
        private String PROTOCOL_URL1;
        private int SCHOOL_ID;
        private String PROTOCOL_URL3;
        private int ROW_ID;
        private long CREATE_TIME;
        private int TEACHER_LIMIT;
        private String IMG_URL;
        private long END_TIME;
        private long UPDATE_TIME;
        private int IOS_LIMIT;
        private int ANDROID_LIMIT;
        private String IMG_URL2;
        private int PRINCIPAL_LIMIT;
        /**
         * May be null when never set and may also be empty, so both cases need handling before
         * indexing into it.
         */
        private List<CommentBean> comment;

        public int getPARENT_LIMIT() {
            return PARENT_LIMIT;
        }

        public void setPARENT_LIMIT(int PARENT_LIMIT) {
            this.PARENT_LIMIT = PARENT_LIMIT;
        }

        public int getSTUDENT_LIMIT() {
            return STUDENT_LIMIT;
        }

        public void setSTUDENT_LIMIT(int STUDENT_LIMIT) {
            this.STUDENT_LIMIT = STUDENT_LIMIT;
        }

        public long getBEGIN_TIME() {
            return BEGIN_TIME;
        }

        public void setBEGIN_TIME(long BEGIN_TIME) {
            this.BEGIN_TIME = BEGIN_TIME;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public int getSTATUS2() {
            return STATUS2;
        }

        public void setSTATUS2(int STATUS2) {
            this.STATUS2 = STATUS2;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }

        public String getPROTOCOL_URL2() {
            return PROTOCOL_URL2;
        }

        public void setPROTOCOL_URL2(String PROTOCOL_URL2) {
            this.PROTOCOL_URL2 = PROTOCOL_URL2;
        }

        public String getSPEAKER() {
            return SPEAKER;
        }

        public void setSPEAKER(String SPEAKER) {
            this.SPEAKER = SPEAKER;
        }

        public String getPROTOCOL_URL1() {
            return PROTOCOL_URL1;
        }

        public void setPROTOCOL_URL1(String PROTOCOL_URL1) {
            this.PROTOCOL_URL1 = PROTOCOL_URL1;
        }

        public int getSCHOOL_ID() {
            return SCHOOL_ID;
        }

        public void setSCHOOL_ID(int SCHOOL_ID) {
            this.SCHOOL_ID = SCHOOL_ID;
        }

        public String getPROTOCOL_URL3() {
            return PROTOCOL_URL3;
        }

        public void setPROTOCOL_URL3(String PROTOCOL_URL3) {
            this.PROTOCOL_URL3 = PROTOCOL_URL3;
        }

        public int getROW_ID() {
            return ROW_ID;
        }

        public void setROW_ID(int ROW_ID) {
            this.ROW_ID = ROW_ID;
        }

        public long getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(long CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public int getTEACHER_LIMIT() {
            return TEACHER_LIMIT;
        }

        public void setTEACHER_LIMIT(int TEACHER_LIMIT) {
            this.TEACHER_LIMIT = TEACHER_LIMIT;
        }

        public String getIMG_URL() {
            return IMG_URL;
        }

        public void setIMG_URL(String IMG_URL) {
            this.IMG_URL = IMG_URL;
        }

        public long getEND_TIME() {
            return END_TIME;
        }

        public void setEND_TIME(long END_TIME) {
            this.END_TIME = END_TIME;
        }

        public long getUPDATE_TIME() {
            return UPDATE_TIME;
        }

        public void setUPDATE_TIME(long UPDATE_TIME) {
            this.UPDATE_TIME = UPDATE_TIME;
        }

        public int getIOS_LIMIT() {
            return IOS_LIMIT;
        }

        public void setIOS_LIMIT(int IOS_LIMIT) {
            this.IOS_LIMIT = IOS_LIMIT;
        }

        public int getANDROID_LIMIT() {
            return ANDROID_LIMIT;
        }

        public void setANDROID_LIMIT(int ANDROID_LIMIT) {
            this.ANDROID_LIMIT = ANDROID_LIMIT;
        }

        public String getIMG_URL2() {
            return IMG_URL2;
        }

        public void setIMG_URL2(String IMG_URL2) {
            this.IMG_URL2 = IMG_URL2;
        }

        public int getPRINCIPAL_LIMIT() {
            return PRINCIPAL_LIMIT;
        }

        public void setPRINCIPAL_LIMIT(int PRINCIPAL_LIMIT) {
            this.PRINCIPAL_LIMIT = PRINCIPAL_LIMIT;
        }

        /**
         * Returns the held list itself, so changes made through it change this record.
         */
        public List<CommentBean> getComment() {
            return comment;
        }

        public void setComment(List<CommentBean> comment) {
            this.comment = comment;
        }

        /**
         * One comment: TIME is a String while CREATE_TIME and UPDATE_TIME are longs, so the two
         * kinds of time are read differently, and ROW_ID and ROW_ID2 are separate ints.
         */
        public static class CommentBean {

            /**
             * Held as text and never parsed here, unlike the long CREATE_TIME below.
             */
            private String TIME;
            private int ROW_ID2;
            private String USER_ID;
            /**
             * ROLE and STATUS are ints whose values are not defined in this class; an unset one
             * reads 0.
             */
            private int ROLE;
            private String USER_NAME;
            private int STATUS;
            private long CREATE_TIME;
            private long UPDATE_TIME;
            private String CONTENT;
            private int ROW_ID;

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

            public int getROW_ID2() {
                return ROW_ID2;
            }

            public void setROW_ID2(int ROW_ID2) {
                this.ROW_ID2 = ROW_ID2;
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

            public String getUSER_NAME() {
                return USER_NAME;
            }

            public void setUSER_NAME(String USER_NAME) {
                this.USER_NAME = USER_NAME;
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
        }
    }
}
