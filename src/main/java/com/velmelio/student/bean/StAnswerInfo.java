/*
 * Describes one answer option with a selection flag, content text, a flag string and a number kept
 * as a String.
 */
package com.velmelio.student.bean;

public class StAnswerInfo {

    /**
     * 是否选择
     */
    public boolean isSelect;
    /**
     * 答案的内容
     */
    public String answerContent;
    /**
     * 答案的标识符
     */
    public String answerFlag;
    /**
     * 数字
     */
    public String answerNum;

    public String getAnswerFlag() {
        return answerFlag;
    }

    public void setAnswerFlag(String answerFlag) {
        this.answerFlag = answerFlag;
    }

    /**
     * Leaves isSelect false and all three Strings null.
     */
    public StAnswerInfo() {
    }

    /**
     * Fills three fields but not answerNum, which stays null until setAnswerNum.
     */
    public StAnswerInfo(boolean isSelect, String answerContent, String answerFlag) {
        this.isSelect = isSelect;
        this.answerContent = answerContent;
        this.answerFlag = answerFlag;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    /**
     * Prints only isSelect and answerContent, so two options that differ only in answerFlag or
     * answerNum print the same text.
     */
    @Override
    public String toString() {
        return "StAnswerInfo{" +
                "isSelect=" + isSelect +
                ", answerContent='" + answerContent + '\'' +
                '}';
    }
}
