/*
 * Holds a reading test: a state string and a list in which each entry wraps one article with its
 * questions. Each article's detail_list carries its questions, and each question carries its
 * topic, option texts, right answer and explanation. Every class implements Serializable, so the
 * whole tree can be serialized together.
 */
package com.velmelio.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 阅读 (HengMsg type 22, examtype 15): an article (question) and its questions; read_answer is the right option's text.
 */
public class ReadInfo implements Serializable {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * One object per list entry, so two articles mean two DataBean entries, each with its own
         * question_list.
         */
        private QuestionListBean question_list;

        public QuestionListBean getQuestion_list() {
            return question_list;
        }

        public static class QuestionListBean implements Serializable {
            private String question_id;
            private String question_type;
            private String big_title;
            private String question;
            private List<DetailListBean> detail_list;

            public String getQuestion_id() {
                return question_id;
            }

            public String getQuestion_type() {
                return question_type;
            }

            public String getBig_title() {
                return big_title;
            }

            public String getQuestion() {
                return question;
            }

            public List<DetailListBean> getDetail_list() {
                return detail_list;
            }

            public static class DetailListBean implements Serializable {
                private String read_topic;
                private String read_answer;
                private String read_exp;
                /**
                 * An option is right when its option_read equals read_answer. With options "red",
                 * "blue" and "green" and read_answer "blue", the second option is correct. The
                 * match is on exact text, so an extra space or a change of case makes equals
                 * return false.
                 */
                private List<ReadOptionBean> read_option;

                public String getRead_topic() {
                    return read_topic;
                }

                public String getRead_answer() {
                    return read_answer;
                }

                public String getRead_exp() {
                    return read_exp;
                }

                public List<ReadOptionBean> getRead_option() {
                    return read_option;
                }

                public static class ReadOptionBean implements Serializable {
                    private String option_read;

                    public String getOption_read() {
                        return option_read;
                    }
                }
            }
        }
    }
}
