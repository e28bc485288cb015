package com.velmelio.gsk_parents.bean;

import android.animation.TimeInterpolator;

import java.util.List;

/**
 * LessonMsg type 1: the course's units, each with its lessons.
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

    /**
     * One unit; the interpolator is set by the app for its expanding row.
     */
    public static class DataBean {
        private String grade_id;
        private List<GradeListBean> grade_list;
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

        /**
         * One lesson of the unit.
         */
        public static class GradeListBean {
            private String lesson_id;

            public String getLesson_id() {
                return lesson_id;
            }
        }
    }
}
