/*
 * Holds one answered question for display: its text, correct and chosen answers, explanation, a
 * list of option rows and a probability string.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so each ReadLvInfo held in readLvInfos must stay serializable too.
 */
public class AnswerInfo implements Serializable{

    public String qustionContent; //题目内容
    public String rightAnswer; //正确答案
    public String chooseAnswer; //我选择的答案
    public String explain; //解析
    public List<ReadLvInfo> readLvInfos; //x选项子
    public String proba; //概率
}
