/*
 * Holds a question's text, explanation, chosen and correct answers, option probability and its
 * ReadLvInfo sub-questions, all Serializable together.
 */
package com.velmelio.gsk_tk.bean;

import java.io.Serializable;
import java.util.List;

public class AnswerInfo implements Serializable{
    public String qustionContent;//题目内容

    public String explain;//题解

    public String chooseAnswer;//选择答案

    public String rightAnswer;//正确答案

    public String proba;//选项概率

    public List<ReadLvInfo> readLvInfos;//小问
}
