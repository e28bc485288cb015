/*
 * Plain data holder for a single summary record plus an integer state. Unlike the list-based
 * holders beside it, data is one object. Both state and avg_score are ints that read 0 until set,
 * while the other summary fields are unparsed Strings.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

public class TestInfo {

    private DataBean data;
    /**
     * A primitive int, so an unset state reads as 0 rather than null.
     */
    private int state;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class DataBean {

        private String R_amount;
        private String R_school_amount;
        private String R_class_amount;
        /**
         * The only numeric field in the record; an int holds no fractional part, and it reads 0
         * when never set.
         */
        private int avg_score;
        private String count_score;
        /**
         * Percentage and difficulty values are kept as text, with no format checked here.
         */
        private String knowledge_percent;
        private String difficulty;

        public String getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(String difficulty) {
            this.difficulty = difficulty;
        }

        public String getCount_score() {
            return count_score;
        }

        public void setCount_score(String count_score) {
            this.count_score = count_score;
        }

        public String getKnowledge_percent() {
            return knowledge_percent;
        }

        public void setKnowledge_percent(String knowledge_percent) {
            this.knowledge_percent = knowledge_percent;
        }

        public String getR_class_amount() {
            return R_class_amount;
        }

        public void setR_class_amount(String R_class_amount) {
            this.R_class_amount = R_class_amount;
        }

        public String getR_school_amount() {
            return R_school_amount;
        }

        public void setR_school_amount(String R_school_amount) {
            this.R_school_amount = R_school_amount;
        }

        public int getAvg_score() {
            return avg_score;
        }

        public void setAvg_score(int avg_score) {
            this.avg_score = avg_score;
        }

        public String getR_amount() {
            return R_amount;
        }

        public void setR_amount(String R_amount) {
            this.R_amount = R_amount;
        }
    }
}
