/*
 * Holds a state string and one DataBean with average, five per-star counts, te_name, te_tel,
 * te_sex, te_icon and a list of PeComtentBean entries. Every value is a String, including the
 * counts and the average, so anything numeric must be parsed by the caller, and a missing value
 * reads null rather than 0. Members are plain accessors with no checks.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

public class EvaluateInfo {

    private DataBean data;
    private String state;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class DataBean {

        /**
         * Stored as given and never computed from the star counts here, so it can disagree with
         * them.
         */
        private String average;
        /**
         * There is one field per star level from one to five; a share has to be derived by the
         * caller, e.g. counts "1", "0", "2", "4", "3" parse to a total of 10, so five_star is 3 of
         * 10, or 30%.
         */
        private String one_star;
        private String four_star;
        private String te_name;
        private String te_tel;
        private String five_star;
        private String te_sex;
        private String three_star;
        private String two_star;
        private String te_icon;
        /**
         * Null until setPe_comtent is called; the getter returns this same list, not a copy.
         */
        private List<PeComtentBean> pe_comtent;

        public String getAverage() {
            return average;
        }

        public void setAverage(String average) {
            this.average = average;
        }

        public String getOne_star() {
            return one_star;
        }

        public void setOne_star(String one_star) {
            this.one_star = one_star;
        }

        public String getFour_star() {
            return four_star;
        }

        public void setFour_star(String four_star) {
            this.four_star = four_star;
        }

        public String getTe_name() {
            return te_name;
        }

        public void setTe_name(String te_name) {
            this.te_name = te_name;
        }

        public String getTe_tel() {
            return te_tel;
        }

        public void setTe_tel(String te_tel) {
            this.te_tel = te_tel;
        }

        public String getFive_star() {
            return five_star;
        }

        public void setFive_star(String five_star) {
            this.five_star = five_star;
        }

        public String getTe_sex() {
            return te_sex;
        }

        public void setTe_sex(String te_sex) {
            this.te_sex = te_sex;
        }

        public String getThree_star() {
            return three_star;
        }

        public void setThree_star(String three_star) {
            this.three_star = three_star;
        }

        public String getTwo_star() {
            return two_star;
        }

        public void setTwo_star(String two_star) {
            this.two_star = two_star;
        }

        public String getTe_icon() {
            return te_icon;
        }

        public void setTe_icon(String te_icon) {
            this.te_icon = te_icon;
        }

        public List<PeComtentBean> getPe_comtent() {
            return pe_comtent;
        }

        public void setPe_comtent(List<PeComtentBean> pe_comtent) {
            this.pe_comtent = pe_comtent;
        }

        /**
         * One entry with pe_time, pe_phone, pe_content, pe_grade and pe_url, all strings; pe_grade
         * is not checked against the one-to-five range of the star counts.
         */
        public static class PeComtentBean {

            private String pe_time;
            private String pe_phone;
            private String pe_content;
            private String pe_grade;
            private String pe_url;

            public String getPe_time() {
                return pe_time;
            }

            public void setPe_time(String pe_time) {
                this.pe_time = pe_time;
            }

            public String getPe_phone() {
                return pe_phone;
            }

            public void setPe_phone(String pe_phone) {
                this.pe_phone = pe_phone;
            }

            public String getPe_content() {
                return pe_content;
            }

            public void setPe_content(String pe_content) {
                this.pe_content = pe_content;
            }

            public String getPe_grade() {
                return pe_grade;
            }

            public void setPe_grade(String pe_grade) {
                this.pe_grade = pe_grade;
            }

            public String getPe_url() {
                return pe_url;
            }

            public void setPe_url(String pe_url) {
                this.pe_url = pe_url;
            }
        }
    }
}
