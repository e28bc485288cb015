/*
 * Holds one sub-question's index, text, chosen and correct answers, probability and a selection
 * flag; Serializable so AnswerInfo can serialize its list.
 */
package com.velmelio.gsk_tk.bean;

import java.io.Serializable;

public class ReadLvInfo implements Serializable {
    public String questionIndex;//问题下标
    public String questionContent;//问题内容
    public String chooseAnswer;//当前选择答案
    public String rightAnswer;//正确答案
    public String probability;//题目概率
    public boolean isSelected;//是否被选中显示为蓝色

}
