/*
 * Models a response holding a state string and a list of homework records, each with status, text,
 * comment, ids, class and exam details plus a nested block of picture names and a URL. Records and
 * the picture block are plain get/set pairs named after their keys, so an uppercase key such as
 * USER_ID maps to getUSER_ID and setUSER_ID. Both nested classes are static, so they can be built
 * without an outer instance. Their toString methods chain: a record prints its picture block
 * through the block's own toString.
 */
package com.velmelio.gsk_tk.bean;

import java.util.List;

/**
 * Does not implement Serializable, so passing it to Java object serialization throws
 * NotSerializableException.
 */
public class TkHomeWorkInfo {

    /**
     * STATUS : 2
     * images : {"USER_PICTURE4":"","USER_PICTURE5":"","USER_PICTURE2":"","USER_PICTURE3":"USER4252018041635582.jpg","USER_PICTURE8":"","USER_PICTURE9":"","USER_PICTURE6":"","USER_PICTURE7":"","USER_PICTURE1":"USER4252018041635428.jpg","URL":"1234567890"}
     * USER_CLASS : weixin
     * created : 2018-04-16 22:00:20
     * USER_ID : 425
     * CONTENT : weixin上传的图片，审核通过
     * COMMENT : 很好-
     * ROW_ID : 4154
     * unit : 0
     * teacher : 1234567890
     * student : 微信测试
     * sname : 华罗庚数学考试
     * classnum : 3012
     * isdone : N
     * exam_id : 8771
     */

    private String state;
    /**
     * Stays null until setHomework runs, so callers must guard before iterating.
     */
    private List<HomeworkBean> homework;

    /**
     * Returned as a string, while the state of OverQuestion and QuestionInfo is an int.
     */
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
     * One homework entry; the field order here is the order in which toString prints them.
     */
    public static class HomeworkBean {
        /**
         * Kept as a string, so compare with equals, for example "2".equals(getSTATUS()) for the
         * sample value.
         */
        private String STATUS;
        /**
         * May be null; toString then prints images=null instead of failing.
         */
        private ImagesBean images;
        private String USER_CLASS;
        /**
         * Kept as raw text; nothing in this class parses it into a date.
         */
        private String created;
        private String USER_ID;
        private String CONTENT;
        private String COMMENT;
        /**
         * An int, so a row key larger than Integer.MAX_VALUE cannot be held here.
         */
        private int ROW_ID;
        /**
         * A double rather than an int, so a value of 0 prints as unit=0.0 in toString.
         */
        private double unit;
        private String teacher;
        private String student;
        private String sname;
        /**
         * Also a double, so the sample 3012 is held as 3012.0 and printed that way by toString or
         * any plain string concatenation.
         */
        private double classnum;
        /**
         * A string flag, such as N in the sample; no boolean conversion happens here.
         */
        private String isdone;
        /**
         * A string even though it looks numeric, so sorting these ids sorts them as text.
         */
        private String exam_id;

        /**
         * Builds one line from all fifteen fields; strings are wrapped in single quotes while
         * numbers and images are not, and a null string shows as 'null' inside the quotes.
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

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        /**
         * Returns the stored block itself, so changes made through its setters show up in this
         * record.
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

        /**
         * USER_ID is text while ROW_ID is an int, so the two keys cannot be compared numerically
         * without parsing.
         */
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

        /**
         * Overwrites the row key with no range check; a negative value is stored as given.
         */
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

        /**
         * Accepts any double, including fractions, and toString prints it unformatted.
         */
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
         * Holds up to nine picture names in USER_PICTURE1 to USER_PICTURE9 plus a URL. The sample
         * shows empty strings next to file names, so test for empty as well as null before using a
         * slot.
         */
        public static class ImagesBean {
            /**
             * USER_PICTURE4 :
             * USER_PICTURE5 :
             * USER_PICTURE2 :
             * USER_PICTURE3 : USER4252018041635582.jpg
             * USER_PICTURE8 :
             * USER_PICTURE9 :
             * USER_PICTURE6 :
             * USER_PICTURE7 :
             * USER_PICTURE1 : USER4252018041635428.jpg
             * URL : 1234567890
             */

            private String USER_PICTURE4;
            /**
             * Declared in the same order as the sample keys (4, 5, 2, 3, 8, 9, 6, 7, 1); only the
             * toString output depends on that order.
             */
            private String USER_PICTURE5;
            private String USER_PICTURE2;
            private String USER_PICTURE3;
            private String USER_PICTURE8;
            private String USER_PICTURE9;
            private String USER_PICTURE6;
            private String USER_PICTURE7;
            private String USER_PICTURE1;
            /**
             * Stored apart from the picture names; nothing in this class joins it with them.
             */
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
             * Prints the ten fields in declaration order, so picture 1 comes just before URL.
             * There is no indexed accessor, so looping over the pictures means calling the nine
             * getters one by one.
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
