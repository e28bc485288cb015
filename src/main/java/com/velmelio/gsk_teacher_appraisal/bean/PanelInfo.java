/*
 * Tracks one question's answer state: type, id, chosen option, answers, a state code, a score and,
 * for dialogue questions, a list of CommitAnswerInfo.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

import java.util.List;

public class PanelInfo {

    public String question_type; //题目的类型
    public String question_id;
    public String option_content; //选择的答案
    /**
     * An int, so an unset answer reads as 0.
     */
    public int qa_answer; //完型组填空的答案
    public String sub_answer;
    public int state; //0未填写，1填写了正确的，2填写了错误的
    public int score; //分数
    public List<CommitAnswerInfo>commitAnswerInfos; //补全对话的答案

    /**
     * Prints state first and leaves sub_answer out; commitAnswerInfos prints through each
     * element's toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "PanelInfo{" +
                "state=" + state +
                ", question_type='" + question_type + '\'' +
                ", question_id='" + question_id + '\'' +
                ", option_content='" + option_content + '\'' +
                ", qa_answer=" + qa_answer +
                ", score=" + score +
                ", commitAnswerInfos=" + commitAnswerInfos +
                '}';
    }
}
