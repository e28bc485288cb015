/*
 * Models a shared-lesson response as a state string plus one DataBean of eight stu_-prefixed
 * Strings. All fields are private and reached through getter/setter pairs, with no checks or
 * conversions.
 */
package com.velmelio.student.bean;

public class ShareLessonInfo {

    private String state;
    /**
     * Null until setData; callers must check it before calling getters on the DataBean.
     */
    private DataBean data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Eight independent Strings; none is initialized, so each getter returns null until its setter
     * runs.
     */
    public static class DataBean {

        private String stu_word;
        private String stu_tel;
        /**
         * stu_date and stu_time are separate raw Strings; nothing here parses them or checks that
         * they belong together.
         */
        private String stu_date;
        private String stu_icon;
        private String stu_name;
        private String stu_text;
        private String stu_time;
        private String stu_lesson;

        public String getStu_word() {
            return stu_word;
        }

        public void setStu_word(String stu_word) {
            this.stu_word = stu_word;
        }

        public String getStu_tel() {
            return stu_tel;
        }

        public void setStu_tel(String stu_tel) {
            this.stu_tel = stu_tel;
        }

        public String getStu_date() {
            return stu_date;
        }

        public void setStu_date(String stu_date) {
            this.stu_date = stu_date;
        }

        public String getStu_icon() {
            return stu_icon;
        }

        public void setStu_icon(String stu_icon) {
            this.stu_icon = stu_icon;
        }

        public String getStu_name() {
            return stu_name;
        }

        public void setStu_name(String stu_name) {
            this.stu_name = stu_name;
        }

        public String getStu_text() {
            return stu_text;
        }

        public void setStu_text(String stu_text) {
            this.stu_text = stu_text;
        }

        public String getStu_time() {
            return stu_time;
        }

        public void setStu_time(String stu_time) {
            this.stu_time = stu_time;
        }

        public String getStu_lesson() {
            return stu_lesson;
        }

        public void setStu_lesson(String stu_lesson) {
            this.stu_lesson = stu_lesson;
        }
    }
}
