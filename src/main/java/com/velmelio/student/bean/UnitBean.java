/*
 * Holds the unit and lesson list: a state and a list of DataBean groups, each with a grade_id, its
 * lessons in grade_list and an interpolator for expanding the group. Only GradeListBean is
 * Serializable, so a single lesson can go into an intent on its own while a group or the whole
 * reply cannot. The interpolator is the only value the app sets itself; everything else has
 * getters only.
 */
package com.velmelio.student.bean;

import android.animation.TimeInterpolator;

import java.io.Serializable;
import java.util.List;

/**
 * 新概念二的单元和课 (LessonMsg type 1 and 2).
 */
public class UnitBean {

    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String grade_id;
        private List<GradeListBean> grade_list;
        /**
         * 展开动画的插值器, set on the client only.
         */
        private transient TimeInterpolator interpolator;

        public String getGrade_id() {
            return grade_id;
        }

        public List<GradeListBean> getGrade_list() {
            return grade_list;
        }

        public TimeInterpolator getInterpolator() {
            return interpolator;
        }

        /**
         * The only setter in the file; each group keeps its own interpolator, which stays null
         * until this is called.
         */
        public void setInterpolator(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
        }

        /**
         * Serializable: a lesson is handed to the next screen as an intent extra.
         */
        public static class GradeListBean implements Serializable {
            private String grade_id;
            private String lesson_id;
            /**
             * Kept as a String, so it must be parsed before any arithmetic or comparison by size.
             */
            private String wrong_num;

            public String getGrade_id() {
                return grade_id;
            }

            public String getLesson_id() {
                return lesson_id;
            }

            public String getWrong_num() {
                return wrong_num;
            }
        }
    }
}
