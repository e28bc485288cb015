/*
 * Plain data holder for a response made of a state string and a list of rows. Each row holds
 * identifiers, class, teacher, name, school, student, exam, tag, completion time, score and wrong
 * count as text. Accessors store and return the given references unchanged, without validation or
 * copies, so a null passed in comes back out as null. Numeric-looking values such as score stay
 * Strings, and whoever reads them must parse them.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

import java.util.List;

public class TableInfo {

    private String state;
    /**
     * Holds the caller's list reference itself and is null until setList is called.
     */
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One row of the list; field names use lower snake case, unlike the upper-case ROW_ID in
     * StudentTestInfo.DataBean.
     */
    public static class ListBean {

        private String row_id;
        private String class_num;
        private String teacher;
        private String name;
        private String school_id;
        private String student;
        private String exam_id;
        private String row_id2;
        private String tag;
        /**
         * Completion time as unparsed text.
         */
        private String done_time;
        /**
         * Score and wrong_num are text, so sorting or summing them needs an explicit parse first.
         */
        private String score;

        private String wrong_num;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getWrong_num() {
            return wrong_num;
        }

        public void setWrong_num(String wrong_num) {
            this.wrong_num = wrong_num;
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

        public String getStudent() {
            return student;
        }

        public void setStudent(String student) {
            this.student = student;
        }

        public String getRow_id2() {
            return row_id2;
        }

        public void setRow_id2(String row_id2) {
            this.row_id2 = row_id2;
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

        public String getRow_id() {
            return row_id;
        }

        public void setRow_id(String row_id) {
            this.row_id = row_id;
        }

        public String getClass_num() {
            return class_num;
        }

        public void setClass_num(String class_num) {
            this.class_num = class_num;
        }

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }

        public String getDone_time() {
            return done_time;
        }

        public void setDone_time(String done_time) {
            this.done_time = done_time;
        }
    }
}
