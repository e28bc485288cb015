package com.velmelio.gsk_tk.bean;

public class CommitInfo {

    public String question_type;//0：单选题；1：填空题？2：自相似题；
    public String question_id;//题目id
    public String sub_answer;//自相似题或单选 ，可以为空
    public String option_content;//填空题 ，可以为空
    /**
     * qa_answer is an int, so an absent value reads as 0, never as empty.
     */
    public int qa_answer;//填空题 ，可以为空
}
