package com.velmelio.gsk_teacher_appraisal.bean;

/**
 * A test's questions to preview or to take (MessageCenter type 32). data.content is a JSON
 * string: the list of QuestionDetailsInfo.
 */
public class QuestionInfo32 {

    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
