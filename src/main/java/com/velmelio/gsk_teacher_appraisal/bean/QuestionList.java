/*
 * Builds the hand-in sent for a finished test. The caller fills the paper's ids, the student, the
 * time and the scores through setters, then adds one WorkBean per sub-question, and the object is
 * turned into JSON. Neither class has getters, so nothing in these classes reads the values back
 * once they are set.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

import java.util.List;

/**
 * A handed-in test (MessageCenter type 33, sent as JSON in the field question_list): the
 * student's paper, the time spent in seconds, the score earned and the full score, and one work
 * row per sub-question.
 */
public class QuestionList {

    /**
     * Every field is a String, so numbers are set as text, e.g. setTime("95") for ninety-five
     * seconds.
     */
    private String row_id;
    private String exam_id;
    private String school_id;
    private String teacher;
    private String class_num;
    private String student;
    private String name;
    private String time;
    private String score;
    private String score_percen;
    /**
     * setWork stores the caller's list itself, not a copy, so changes the caller makes to that
     * list later still show in the hand-in.
     */
    private List<WorkBean> work;

    public void setRow_id(String row_id) {
        this.row_id = row_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setClass_num(String class_num) {
        this.class_num = class_num;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScore_percen(String score_percen) {
        this.score_percen = score_percen;
    }

    public void setWork(List<WorkBean> work) {
        this.work = work;
    }

    /**
     * One sub-question's answer: sub_answer "1" right, "0" wrong, "-1" blank; qa_answer "1" when
     * the whole question is right.
     */
    public static class WorkBean {

        private String r_friend;
        private String r_grammar;
        private String r_read;
        private String r_structure;
        private String r_word;
        private String number;
        private String typeid;
        private String id_D;
        /**
         * This score belongs to one sub-question and is separate from the paper-level score field
         * of the outer class.
         */
        private String score;
        private String qa_answer;
        /**
         * sub_answer grades this one sub-question, while qa_answer grades the whole question on
         * every row. A question whose sub-questions are partly wrong can therefore carry
         * sub_answer "1" on some rows and qa_answer other than "1" on all of them.
         */
        private String sub_answer;
        private String option_content;

        public void setR_friend(String r_friend) {
            this.r_friend = r_friend;
        }

        public void setR_grammar(String r_grammar) {
            this.r_grammar = r_grammar;
        }

        public void setR_read(String r_read) {
            this.r_read = r_read;
        }

        public void setR_structure(String r_structure) {
            this.r_structure = r_structure;
        }

        public void setR_word(String r_word) {
            this.r_word = r_word;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public void setId_D(String id_D) {
            this.id_D = id_D;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setQa_answer(String qa_answer) {
            this.qa_answer = qa_answer;
        }

        public void setSub_answer(String sub_answer) {
            this.sub_answer = sub_answer;
        }

        public void setOption_content(String option_content) {
            this.option_content = option_content;
        }
    }
}
