/*
 * Holds one lesson's wrong-answer book: a state string and a data object whose error_list has one
 * entry per question, with its ids, prompt, options and the given and right answers.
 * ErrorQuestionsListInfo's entry type extends ErrorListBean, so adding, renaming or removing a
 * field here changes what that class carries as well.
 */
package com.velmelio.student.bean;

import java.util.List;

/**
 * 错题本 of one lesson (HengMsg type 31): typeId 29 sentence building, 30 translation, 31 single choice; explain is
 * the wrong answer given, answer the right one.
 */
public class ErrorQuestionsInfo {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ErrorListBean> error_list;

        public List<ErrorListBean> getError_list() {
            return error_list;
        }

        /**
         * typeId is text, so telling the kinds apart means comparing with "29", "30" or "31"
         * through equals. An int 29 never equals the String "29".
         */
        public static class ErrorListBean {
            private String lessonId;
            private String moduleId;
            private String typeId;
            private String questionId;
            private String small_title;
            private List<String> options;
            private String answer;
            private String explain;
            private String class_correct;
            private String school_correct;
            /**
             * transcend and stu_error are lists of strings, while class_correct and school_correct
             * are single strings.
             */
            private List<String> transcend;
            private List<String> stu_error;

            public String getLessonId() {
                return lessonId;
            }

            public String getModuleId() {
                return moduleId;
            }

            public String getTypeId() {
                return typeId;
            }

            public String getQuestionId() {
                return questionId;
            }

            public String getSmall_title() {
                return small_title;
            }

            public List<String> getOptions() {
                return options;
            }

            public String getAnswer() {
                return answer;
            }

            public String getExplain() {
                return explain;
            }

            public String getClass_correct() {
                return class_correct;
            }

            public String getSchool_correct() {
                return school_correct;
            }

            public List<String> getTranscend() {
                return transcend;
            }

            public List<String> getStu_error() {
                return stu_error;
            }
        }
    }
}
