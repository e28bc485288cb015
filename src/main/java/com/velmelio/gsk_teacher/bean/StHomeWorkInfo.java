/*
 * Holds a state string and a list of homework records, each with text fields, a row id, two double
 * values and a nested ImagesBean carrying nine picture strings plus a URL. Both nested classes are
 * plain holders whose only logic is toString, which builds a one-line dump of every field, with
 * the images dump nested inside the homework dump. Unlike the score beans, none of these classes
 * implements Serializable, so Java object serialization of them throws NotSerializableException.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

public class StHomeWorkInfo {

    private String state;

    /**
     * The getter and setter share this list reference, so changes through either show in the
     * other. It stays null until setHomework runs.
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
        @Override
        public String toString() {
            // String fields are wrapped in single quotes, so a null one prints as 'null' and looks
            // the same as the text null. ROW_ID, unit and classnum print without quotes. images
            // prints through ImagesBean.toString, or as images=null when unset.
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
         * STATUS and USER_CLASS are Strings here, whereas ScoreDetailsInfo keeps them as ints, so
         * values moved between these beans need converting.
         */
        private String STATUS;

        /**
         * A single nested object rather than a list. It is null until setImages runs, so readers
         * must check it before calling its getters.
         */
        private ImagesBean images;
        private String USER_CLASS;
        /**
         * created is a String, not a long like CREATE_TIME in ScoreDetailsInfo, so ordering
         * records by it depends on how the caller parses the text.
         */
        private String created;
        private String USER_ID;
        private String CONTENT;
        private String COMMENT;
        private int ROW_ID;
        /**
         * unit and classnum are doubles that default to 0.0 when unset. They print with a decimal
         * point, so a classnum of 3 shows in toString as classnum=3.0.
         */
        private double unit;
        private String teacher;
        private String student;
        private String sname;
        private double classnum;
        /**
         * isdone is a String rather than a boolean, so any done check is a text comparison that
         * the caller decides.
         */
        private String isdone;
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
         * Holds nine numbered picture fields plus URL, declared out of numeric order. Each unset
         * field is null, and nothing in the class ties URL to the picture fields.
         */
        public static class ImagesBean {

            private String USER_PICTURE4;
            private String USER_PICTURE5;
            private String USER_PICTURE2;
            private String USER_PICTURE3;
            private String USER_PICTURE8;
            private String USER_PICTURE9;
            private String URL;
            private String USER_PICTURE6;
            private String USER_PICTURE7;
            private String USER_PICTURE1;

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

            @Override
            public String toString() {
                // Fields print in declaration order rather than numeric order (4, 5, 2, 3, 8, 9,
                // 6, 7, 1, then URL). Each value is quoted, so an unset one shows as 'null'.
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
