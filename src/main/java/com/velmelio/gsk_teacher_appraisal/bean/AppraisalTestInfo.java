/*
 * Maps the list of tests published to one class: a state text and one entry per test with its
 * range, tag, creation time, hand-in count and ids.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

import java.util.List;

/**
 * The tests published to one class (CpExamMsg type 3); state "200" is success.
 */
public class AppraisalTestInfo {

    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Getters only, so entries are filled by parsing and cannot be changed afterwards.
     */
    public static class ListBean {

        /**
         * Every field is a String as it arrives, so a count such as done_count must be parsed
         * before any arithmetic.
         */
        private String range;
        private String tag;
        private String create_time;
        /**
         * How many students have handed the test in; "0" when none has.
         */
        private String done_count;
        private String row_id2;
        private String exam_id;
        private String school_id;

        public String getRange() {
            return range;
        }

        public String getTag() {
            return tag;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDone_count() {
            return done_count;
        }

        public String getRow_id2() {
            return row_id2;
        }

        public String getExam_id() {
            return exam_id;
        }

        public String getSchool_id() {
            return school_id;
        }
    }
}
