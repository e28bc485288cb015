/*
 * Holds one grammar test: a state string and a data object whose single question_list groups the
 * questions into three lists by kind. Each kind has its own bean class even where the fields are
 * the same, so a list of one kind cannot hold beans of another. Every id and exam type is text,
 * and only getters exist.
 */
package com.velmelio.student.bean;

import java.util.List;

/**
 * 语法检测 (HengMsg type 21, examtype 14): sentence building (exam_type 29), translation (30) and single choice (31).
 * type_id is the question's id, detatil its words or options, answer the right sentence or option.
 */
public class GrammarDetectionInfo {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Unlike question_list in AddVocabularyInfo, this is a single object, not a list. Its
         * three lists carry the sentence-building, translation and single-choice questions.
         */
        private QuestionListBean question_list;

        public QuestionListBean getQuestion_list() {
            return question_list;
        }

        public static class QuestionListBean {
            private List<ConjunctionBean> conjunction;
            private List<TranslationBean> translation;
            private List<RadioBean> radio;

            public List<ConjunctionBean> getConjunction() {
                return conjunction;
            }

            public List<TranslationBean> getTranslation() {
                return translation;
            }

            public List<RadioBean> getRadio() {
                return radio;
            }

            /**
             * Unlike the other two kinds, this one has no question field, so detatil and answer
             * are all a sentence-building item carries.
             */
            public static class ConjunctionBean {
                private String type_id;
                private String exam_type;
                private List<String> detatil;
                private String answer;

                public String getType_id() {
                    return type_id;
                }

                public String getExam_type() {
                    return exam_type;
                }

                public List<String> getDetatil() {
                    return detatil;
                }

                public String getAnswer() {
                    return answer;
                }
            }

            /**
             * TranslationBean and RadioBean have the same fields, yet as separate classes they
             * cannot be assigned to each other or share a typed list.
             */
            public static class TranslationBean {
                private String type_id;
                private String exam_type;
                private String question;
                private List<String> detatil;
                private String answer;

                public String getType_id() {
                    return type_id;
                }

                public String getExam_type() {
                    return exam_type;
                }

                public String getQuestion() {
                    return question;
                }

                public List<String> getDetatil() {
                    return detatil;
                }

                public String getAnswer() {
                    return answer;
                }
            }

            /**
             * For single choice, the right option is the detatil entry whose text equals answer.
             * With detatil ["is", "are", "am"] and answer "are", index 1 is correct.
             */
            public static class RadioBean {
                private String type_id;
                private String exam_type;
                private String question;
                private List<String> detatil;
                private String answer;

                public String getType_id() {
                    return type_id;
                }

                public String getExam_type() {
                    return exam_type;
                }

                public String getQuestion() {
                    return question;
                }

                public List<String> getDetatil() {
                    return detatil;
                }

                public String getAnswer() {
                    return answer;
                }
            }
        }
    }
}
