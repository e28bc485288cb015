/*
 * Carries one question's type, id, answers, state and score together with a list of per-sub-item
 * CommitAnswerInfo results.
 */
package com.velmelio.gsk_tk.bean;

import java.util.List;

/**
 * 面板数据对象
 */

public class PanelInfo {
    public int state;

    public String question_type;//0：单选题；1：填空题？2：自相似题；
    public String question_id;//题目id
    public String sub_answer;
    public String option_content;//填空题 ，可以为空
    public int qa_answer;//填空题 ，可以为空
    public int score;//本题得分

    public List<CommitAnswerInfo> commitAnswerInfos;//子题分数信息，针对自相似题和选择题

    /**
     * The list prints through List.toString, which calls each CommitAnswerInfo.toString;
     * sub_answer is not included.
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
