/*
 * Holds one lesson's study summary: a state string and a data object with the lesson id, word
 * count and study seconds. All three are text, so a count must be parsed before any arithmetic.
 */
package com.velmelio.student.bean;

/**
 * 单课学习信息 (HengMsg type 26): words and study seconds of one lesson.
 */
public class LessonInfo {

    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String work_num;
        private String study_time;
        private String lesson_id;

        public String getWork_num() {
            return work_num;
        }

        public String getStudy_time() {
            return study_time;
        }

        public String getLesson_id() {
            return lesson_id;
        }
    }
}
