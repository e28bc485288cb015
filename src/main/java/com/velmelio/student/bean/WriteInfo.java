/*
 * Holds a writing-task reply: a state and a list of DataBean, each with its own list of questions.
 * A question carries its id, type, text and answer, a big title, the passage and the joined blank
 * answers, plus three lists: writing materials of one string each, detail items pairing a
 * reference with an answer, and option words. Unlike the other question beans, none of these
 * classes is Serializable, so a WriteInfo cannot be put into an intent as a Java-serialized extra.
 * Because data is a list, one reply can carry several question groups.
 */
package com.velmelio.student.bean;

import java.util.List;

/**
 * 写作 (HengMsg type 23, examtype 16): the prompt, its picture, the items to answer (detail_list) and the passage
 * (question_content, 填空 blanks) with its option words and the blanks' answers joined by ￠ (answer).
 */
public class WriteInfo {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<QuestionListBean> question_list;

        public List<QuestionListBean> getQuestion_list() {
            return question_list;
        }

        public static class QuestionListBean {
            private String question_id;
            private String question_type;
            private String question;
            /**
             * A separate field from answer below; the class comment ties the ￠-joined blank
             * answers to answer, not to this one.
             */
            private String question_answer;
            private String big_title;
            private String question_content;
            /**
             * Split on ￠ to get one entry per blank in order, e.g. "cat￠dog" gives "cat" for the
             * first blank and "dog" for the second.
             */
            private String answer;
            private List<WritingMaterialBean> writing_material;
            private List<DetailListBean> detail_list;
            private List<OptionsListBean> options_list;

            public String getQuestion_id() {
                return question_id;
            }

            public String getQuestion_type() {
                return question_type;
            }

            public String getQuestion() {
                return question;
            }

            public String getQuestion_answer() {
                return question_answer;
            }

            public String getBig_title() {
                return big_title;
            }

            public String getQuestion_content() {
                return question_content;
            }

            public String getAnswer() {
                return answer;
            }

            public List<WritingMaterialBean> getWriting_material() {
                return writing_material;
            }

            public List<DetailListBean> getDetail_list() {
                return detail_list;
            }

            public List<OptionsListBean> getOptions_list() {
                return options_list;
            }

            public static class WritingMaterialBean {
                private String material;

                public String getMaterial() {
                    return material;
                }
            }

            public static class DetailListBean {
                private String reference;
                /**
                 * The answer for one detail item, separate from the question-level answer strings.
                 */
                private String answer;

                public String getReference() {
                    return reference;
                }

                public String getAnswer() {
                    return answer;
                }
            }

            public static class OptionsListBean {
                private String op;

                public String getOp() {
                    return op;
                }
            }
        }
    }
}
