/*
 * Builds the study record of one lesson module for upload. The caller sets the ids, counts, score
 * and seconds through setters, then sets a list with one SubjectBean per answered question. Every
 * value, numbers included, is held as a String, so callers turn numbers into text first; a score
 * of 95 is set as String.valueOf(95). Nothing has a default beyond null, so any value left unset
 * stays null.
 */
package com.velmelio.student.bean;

import java.util.List;

/**
 * 学习记录 sent with HengMsg type 24 as "studys": one module of a lesson, its counts and time, and each answer.
 */
public class CommitInfo {
    private String grade_id;
    private String lesson_id;
    private String module_id;
    private String amount;
    private String amount_t;
    private String score;
    private String score_t;
    private String seconds;
    /**
     * setSubject assigns the reference it is given, so later changes to the caller's list show up
     * here too.
     */
    private List<SubjectBean> subject;

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount_t() {
        return amount_t;
    }

    public void setAmount_t(String amount_t) {
        this.amount_t = amount_t;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore_t() {
        return score_t;
    }

    public void setScore_t(String score_t) {
        this.score_t = score_t;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public List<SubjectBean> getSubject() {
        return subject;
    }

    public void setSubject(List<SubjectBean> subject) {
        this.subject = subject;
    }

    /**
     * One answered question. question_id and type_id identify it, and score is its own score as
     * text, separate from the module-level score of CommitInfo.
     */
    public static class SubjectBean {
        private String question_id;
        private String type_id;
        private String result;
        private String content;
        private String score;

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
