/*
 * Models a homework list response: a state string and a list of HomeworkBean entries, each holding
 * one ImagesBean with nine picture slots plus a URL. Each private field has a getter/setter pair
 * and starts unset: Strings and nested objects as null, numbers as 0. HomeworkBean and ImagesBean
 * override toString to print every field. String concatenation turns any null into the text "null"
 * instead of throwing, so a partly filled entry can still be printed.
 */
package com.velmelio.student.bean;

import java.util.List;

public class StHomeWorkInfo {

    private String state;
    /**
     * Null until setHomework; getHomework returns the stored list itself, so adding to the
     * returned list changes this object.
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
     * One homework entry mixing upper-case, lower-case and underscored field names; each accessor
     * name copies its field name exactly, as in getSTATUS and getCreated.
     */
    public static class HomeworkBean {
        /**
         * Declared before the fields it reads, which Java allows. Covers all fifteen fields;
         * ROW_ID, unit and classnum print unquoted, and images prints through ImagesBean.toString,
         * or as null when unset.
         */
        @Override
        public String toString() {
            return "HomeworkBean{" +
                    "STATUS='" + STATUS + '\'' +
                    ", images=" + images +
                    ", USER_CLASS='" + USER_CLASS + '\'' +
                    ", created='" + created + '\'' +
                    ", USER_ID='" + USER_ID + '\'' +
                    ", CONTENT='" + CONTENT + '\'' +
                    ", COMMENT='" + COMMENT + '\'' +
                    ", ROW_ID=" + ROW_ID +
                    ", unit=" + unit +
                    ", teacher='" + teacher + '\'' +
                    ", student='" + student + '\'' +
                    ", sname='" + sname + '\'' +
                    ", classnum=" + classnum +
                    ", isdone='" + isdone + '\'' +
                    ", exam_id='" + exam_id + '\'' +
                    '}';
        }

        private String STATUS;
        /**
         * A single nested object, not a list; the picture slots live inside it as separate fields.
         */
        private ImagesBean images;
        private String USER_CLASS;
        private String created;
        private String USER_ID;
        private String CONTENT;
        private String COMMENT;
        /**
         * ROW_ID is an int while USER_ID and exam_id are Strings, so ROW_ID compares with == and
         * the Strings need equals.
         */
        private int ROW_ID;
        /**
         * unit and classnum are doubles, so a value of 3 prints as 3.0 in toString, and an int
         * cast drops any fraction, turning 2.7 into 2.
         */
        private double unit;
        private String teacher;
        private String student;
        private String sname;
        private double classnum;
        /**
         * isdone is a String, not a boolean, so testing it means comparing text with equals after
         * handling null.
         */
        private String isdone;
        /**
         * exam_id is a String even though ROW_ID is an int.
         */
        private String exam_id;

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public ImagesBean getImages() {
            return images;
        }

        public void setImages(ImagesBean images) {
            this.images = images;
        }

        public String getUSER_CLASS() {
            return USER_CLASS;
        }

        public void setUSER_CLASS(String USER_CLASS) {
            this.USER_CLASS = USER_CLASS;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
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

        public int getROW_ID() {
            return ROW_ID;
        }

        public void setROW_ID(int ROW_ID) {
            this.ROW_ID = ROW_ID;
        }

        public double getUnit() {
            return unit;
        }

        public void setUnit(double unit) {
            this.unit = unit;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getStudent() {
            return student;
        }

        public void setStudent(String student) {
            this.student = student;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public double getClassnum() {
            return classnum;
        }

        public void setClassnum(double classnum) {
            this.classnum = classnum;
        }

        public String getIsdone() {
            return isdone;
        }

        public void setIsdone(String isdone) {
            this.isdone = isdone;
        }

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }

        /**
         * Nine separately named picture fields plus URL, with no array or list behind them, so
         * reading the pictures in sequence means calling nine getters.
         */
        public static class ImagesBean {

            /**
             * Declared in the order 4, 5, 2, 3, 8, 9, 6, 7, 1; toString follows this order, so its
             * output does not list the pictures numerically.
             */
            private String USER_PICTURE4;
            private String USER_PICTURE5;
            private String USER_PICTURE2;
            private String USER_PICTURE3;
            private String USER_PICTURE8;
            private String USER_PICTURE9;
            private String USER_PICTURE6;
            private String USER_PICTURE7;
            private String USER_PICTURE1;
            private String URL;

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

            public String getUSER_PICTURE1() {
                return USER_PICTURE1;
            }

            public void setUSER_PICTURE1(String USER_PICTURE1) {
                this.USER_PICTURE1 = USER_PICTURE1;
            }

            public String getURL() {
                return URL;
            }

            public void setURL(String URL) {
                this.URL = URL;
            }

            /**
             * Quotes every value, so an unset slot prints as 'null' in quotes and looks the same
             * as the text null.
             */
            @Override
            public String toString() {
                return "ImagesBean{" +
                        "USER_PICTURE4='" + USER_PICTURE4 + '\'' +
                        ", USER_PICTURE5='" + USER_PICTURE5 + '\'' +
                        ", USER_PICTURE2='" + USER_PICTURE2 + '\'' +
                        ", USER_PICTURE3='" + USER_PICTURE3 + '\'' +
                        ", USER_PICTURE8='" + USER_PICTURE8 + '\'' +
                        ", USER_PICTURE9='" + USER_PICTURE9 + '\'' +
                        ", USER_PICTURE6='" + USER_PICTURE6 + '\'' +
                        ", USER_PICTURE7='" + USER_PICTURE7 + '\'' +
                        ", USER_PICTURE1='" + USER_PICTURE1 + '\'' +
                        ", URL='" + URL + '\'' +
                        '}';
            }
        }
    }
}
