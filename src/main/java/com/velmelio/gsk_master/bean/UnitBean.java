/*
 * Lesson tree of grades, each holding a list of lessons. The tree carries two kinds of state the
 * reply does not: an animation interpolator on each grade row and a selected flag on each lesson,
 * both set by callers through setters.
 */
package com.velmelio.gsk_master.bean;

import android.animation.TimeInterpolator;
import java.util.List;

/**
 * LessonMsg type 1: the lesson tree, grade by grade.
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
         * Marked transient, so it is left out of the object's serialized form. It stays null until
         * setInterpolator is called.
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

        public void setInterpolator(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
        }

        public static class GradeListBean {
            /**
             * Each lesson repeats its grade's id, so a lesson picked out of the tree still tells
             * which grade it belongs to.
             */
            private String grade_id;
            private String lesson_id;
            /**
             * Defaults to false; only setSelected changes it. Several lessons can be selected at
             * once, because nothing here clears the others.
             */
            private boolean selected;

            public String getGrade_id() {
                return grade_id;
            }

            public String getLesson_id() {
                return lesson_id;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
