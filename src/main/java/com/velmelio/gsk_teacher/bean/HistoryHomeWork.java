/*
 * Holds a state string and a list of HomeworkBean entries. Each entry has string fields, an int
 * ROW_ID and a single ImagesBean whose nine numbered picture strings and URL are separate named
 * fields. Nothing here validates, copies or parses a value, so the created time and every picture
 * string come back exactly as set.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

public class HistoryHomeWork {

    private String state;
    /**
     * Null until setHomework is called, and the getter returns this same list, so edits through it
     * change this object.
     */
    private List<HomeworkBean> homework;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<HomeworkBean> getHomework() {
        return homework;
    }

    public void setHomework(List<HomeworkBean> homework) {
        this.homework = homework;
    }

    /**
     * One entry: created is held as a String and never parsed, and ROW_ID reads 0 when never set.
     */
    public static class HomeworkBean {

        private String USER_ID;
        private String created;
        private String CONTENT;
        private String USER_CLASS;
        private int ROW_ID;
        private String COMMENT;
        /**
         * A single object, not a list: a caller wanting every picture calls getUSER_PICTURE1
         * through getUSER_PICTURE9 in turn and skips null or empty ones, e.g. with slots 1 and 2
         * set and slots 3 to 9 null, such a loop yields two pictures.
         */
        private ImagesBean images;

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getCOMMENT() {
            return COMMENT;
        }

        public void setCOMMENT(String COMMENT) {
            this.COMMENT = COMMENT;
        }

        public String getUSER_CLASS() {
            return USER_CLASS;
        }

        public void setUSER_CLASS(String USER_CLASS) {
            this.USER_CLASS = USER_CLASS;
        }

        public int getROW_ID() {
            return ROW_ID;
        }

        public void setROW_ID(int ROW_ID) {
            this.ROW_ID = ROW_ID;
        }

        public ImagesBean getImages() {
            return images;
        }

        public void setImages(ImagesBean images) {
            this.images = images;
        }

        public static class ImagesBean {

            /**
             * URL is stored apart from the nine numbered picture fields and can be set while all
             * of them are empty.
             */
            private String USER_PICTURE1;
            private String URL;
            private String USER_PICTURE2;
            private String USER_PICTURE3;
            private String USER_PICTURE4;
            private String USER_PICTURE5;
            private String USER_PICTURE6;
            private String USER_PICTURE7;
            private String USER_PICTURE8;
            private String USER_PICTURE9;

            /**
             * The accessors come in the order 1, 8, 9, 6, 7, URL, 4, 5, 2, 3; each pair touches
             * only its own field, so match them by the number in the name, not by position.
             */
            public String getUSER_PICTURE1() {
                return USER_PICTURE1;
            }

            public void setUSER_PICTURE1(String USER_PICTURE1) {
                this.USER_PICTURE1 = USER_PICTURE1;
            }

            public String getUSER_PICTURE8() {
                return USER_PICTURE8;
            }

            public void setUSER_PICTURE8(String USER_PICTURE8) {
                this.USER_PICTURE8 = USER_PICTURE8;
            }

            public String getUSER_PICTURE9() {
                return USER_PICTURE9;
            }

            public void setUSER_PICTURE9(String USER_PICTURE9) {
                this.USER_PICTURE9 = USER_PICTURE9;
            }

            public String getUSER_PICTURE6() {
                return USER_PICTURE6;
            }

            public void setUSER_PICTURE6(String USER_PICTURE6) {
                this.USER_PICTURE6 = USER_PICTURE6;
            }

            public String getUSER_PICTURE7() {
                return USER_PICTURE7;
            }

            public void setUSER_PICTURE7(String USER_PICTURE7) {
                this.USER_PICTURE7 = USER_PICTURE7;
            }

            public String getURL() {
                return URL;
            }

            public void setURL(String URL) {
                this.URL = URL;
            }

            public String getUSER_PICTURE4() {
                return USER_PICTURE4;
            }

            public void setUSER_PICTURE4(String USER_PICTURE4) {
                this.USER_PICTURE4 = USER_PICTURE4;
            }

            public String getUSER_PICTURE5() {
                return USER_PICTURE5;
            }

            public void setUSER_PICTURE5(String USER_PICTURE5) {
                this.USER_PICTURE5 = USER_PICTURE5;
            }

            public String getUSER_PICTURE2() {
                return USER_PICTURE2;
            }

            public void setUSER_PICTURE2(String USER_PICTURE2) {
                this.USER_PICTURE2 = USER_PICTURE2;
            }

            public String getUSER_PICTURE3() {
                return USER_PICTURE3;
            }

            public void setUSER_PICTURE3(String USER_PICTURE3) {
                this.USER_PICTURE3 = USER_PICTURE3;
            }
        }
    }
}
