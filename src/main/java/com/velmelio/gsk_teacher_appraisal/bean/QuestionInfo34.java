package com.velmelio.gsk_teacher_appraisal.bean;

import java.util.List;

/**
 * A finished test's questions with the answers and the class's rates (MessageCenter type 34).
 */
public class QuestionInfo34 {

    private String state;
    private List<QuestionDetailsInfo> data;

    public String getState() {
        return state;
    }

    public List<QuestionDetailsInfo> getData() {
        return data;
    }
}
