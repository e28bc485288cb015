/*
 * Holds the punch-card screen: a state string and a data object with this lesson's and the
 * cumulative totals, the punch count, and one state entry per lesson. The totals are text and
 * read-only. The per-lesson entries alone have setters, so the client can change a lesson's
 * preview or review state in place.
 */
package com.velmelio.student.bean;

import java.util.List;

/**
 * 打卡记录 (HengMsg type 25): this lesson's and the cumulative words and study seconds, the punch
 * count and each lesson's preview/review state ("0" nothing, "1" studied, "2" punched).
 */
public class PunchCardInfo {

    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String lesson_word;
        private String lesson_time;
        private String all_word;
        private String all_time;
        private String lesson_last;
        private String frequency;
        private List<LessonStateBean> lesson_state;

        public String getLesson_word() {
            return lesson_word;
        }

        public String getLesson_time() {
            return lesson_time;
        }

        public String getAll_word() {
            return all_word;
        }

        public String getAll_time() {
            return all_time;
        }

        public String getLesson_last() {
            return lesson_last;
        }

        public String getFrequency() {
            return frequency;
        }

        public List<LessonStateBean> getLesson_state() {
            return lesson_state;
        }

        public static class LessonStateBean {
            private String lesson;
            private String preview;
            private String review;

            public String getLesson() {
                return lesson;
            }

            public String getPreview() {
                return preview;
            }

            /**
             * Writes into the object held in lesson_state, so the change, such as preview going
             * from "1" to "2", is seen by every holder of that list.
             */
            public void setPreview(String preview) {
                this.preview = preview;
            }

            public String getReview() {
                return review;
            }

            public void setReview(String review) {
                this.review = review;
            }
        }
    }
}
