/*
 * Mutable data holder for a result made of a string state and a list of HomeworkBean entries. Each
 * entry carries text fields, a double unit and classnum, an int row id and an ImagesBean of
 * picture strings. Apart from the getters and setters, which each touch one field, the only
 * behaviour is the two toString overrides, which build a one-line dump of each bean's fields.
 */
package com.velmelio.gsk_parents.bean;

import java.util.List;

public class HomeWorkInfo {

    private String state;
    /**
     * Null, not empty, until setHomework is called; the setter keeps the caller's list reference.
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

    public static class HomeworkBean {
        /**
         * unit and classnum are doubles, so whole values still carry a fraction: a stored 3 prints
         * as 3.0 in toString.
         */
        private double unit;
        private String teacher;
        private String student;
        private String sname;
        private double classnum;
        /**
         * isdone and STATUS are held as Strings rather than boolean or int, so callers compare
         * them as text, and a value that was never set is null.
         */
        private String isdone;
        private String exam_id;
        private String STATUS;

        /**
         * Builds the text by string concatenation. Text fields are wrapped in single quotes, while
         * ROW_ID, unit and classnum appear unquoted, and a null text field prints as 'null' inside
         * its quotes. images is appended through ImagesBean.toString, so a set ImagesBean expands
         * inline and an unset one prints as null. For example, ROW_ID 7, unit 2 and a null teacher
         * give ", ROW_ID=7, unit=2.0, teacher='null'".
         */
        @Override
        public String toString() {
            // Fields appear in this fixed order, starting with STATUS and images, which differs
            // from their declaration order; reordering here changes only the output text.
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

        /**
         * Declared after toString, which Java allows because a method body may use fields declared
         * anywhere in the class; null until setImages is called.
         */
        private ImagesBean images;
        private String USER_CLASS;
        private String created;
        private String USER_ID;
        private String CONTENT;
        private String COMMENT;
        /**
         * ROW_ID is the only int here, so it defaults to 0 rather than null when never set.
         */
        private int ROW_ID;


        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        /**
         * Returns the stored ImagesBean itself, so setting a picture on the result changes this
         * HomeworkBean's images.
         */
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
         * Holds nine USER_PICTURE strings plus a URL string. Each is an independent field, so
         * USER_PICTURE2 can be set while USER_PICTURE1 is null.
         */
        public static class ImagesBean {

            private String USER_PICTURE1;
            private String URL;
            private String USER_PICTURE4;
            private String USER_PICTURE5;
            private String USER_PICTURE2;
            private String USER_PICTURE3;
            private String USER_PICTURE8;
            private String USER_PICTURE9;
            private String USER_PICTURE6;
            private String USER_PICTURE7;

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
             * Lists the pictures in the order 4, 5, 2, 3, 8, 9, 6, 7, 1 and then URL, not in
             * numeric order, so readers of the output go by the field names; unset entries print
             * as 'null' in quotes.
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
