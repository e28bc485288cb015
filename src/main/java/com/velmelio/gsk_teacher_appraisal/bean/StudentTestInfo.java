/*
 * Plain data holder for a response made of a state string and a list of records. Each record
 * carries identifiers, names, tags, times, a range, a completion flag, and the teacher, school and
 * class, all as text. Getters and setters only store and return the references they are given,
 * with no checks, copies or defaults, so a field left unset or set to null reads back as null.
 * Every record value is a String, so callers must parse any numeric or date value themselves.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

import java.util.List;

public class StudentTestInfo {

    /**
     * Kept as text, unlike TestInfo, whose state is an int.
     */
    private String state;
    /**
     * Null until setData is called; the setter keeps the caller's list itself, so later changes to
     * that list show through getData.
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
     * One entry of the list; each field has exactly one getter and one setter that read and write
     * it directly.
     */
    public static class DataBean {

        /**
         * Two separate identifier fields, each with its own accessor pair; nothing here ties their
         * values together.
         */
        private String ROW_ID;
        private String ROW_ID2;
        private String name;
        private String tag;
        private String time;
        private String sub_tag;
        private String exam_id;
        private String range;
        private String range_lesson;
        /**
         * Expiry and creation times are plain strings with no format enforced here.
         */
        private String expiration_time;
        private String student;
        private String create_time;
        /**
         * Completion flag stored as a String, so a check must compare text rather than test a
         * boolean.
         */
        private String is_done;
        private String teacher;
        private String school_id;
        private String class_num;

        public String getIs_done() {
            return is_done;
        }

        public void setIs_done(String is_done) {
            this.is_done = is_done;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getStudent() {
            return student;
        }

        public void setStudent(String student) {
            this.student = student;
        }

        public String getExpiration_time() {
            return expiration_time;
        }

        public void setExpiration_time(String expiration_time) {
            this.expiration_time = expiration_time;
        }

        public String getRange_lesson() {
            return range_lesson;
        }

        public void setRange_lesson(String range_lesson) {
            this.range_lesson = range_lesson;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public String getClass_num() {
            return class_num;
        }

        public void setClass_num(String class_num) {
            this.class_num = class_num;
        }

        public String getROW_ID() {
            return ROW_ID;
        }

        public void setROW_ID(String ROW_ID) {
            this.ROW_ID = ROW_ID;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getSchool_id() {
            return school_id;
        }

        public void setSchool_id(String school_id) {
            this.school_id = school_id;
        }

        public String getROW_ID2() {
            return ROW_ID2;
        }

        public void setROW_ID2(String ROW_ID2) {
            this.ROW_ID2 = ROW_ID2;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSub_tag() {
            return sub_tag;
        }

        public void setSub_tag(String sub_tag) {
            this.sub_tag = sub_tag;
        }

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }
    }
}
