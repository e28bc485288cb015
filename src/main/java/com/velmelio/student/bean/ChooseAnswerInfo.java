/*
 * Records one answer pick: whether it was right, the chosen position and its flag string. Each
 * value can be read through the public fields or through the accessors.
 */
package com.velmelio.student.bean;

public class ChooseAnswerInfo {

    /**
     * 是否答对
     */
    public boolean isCorrect;
    /**
     * 选择的哪个答案
     */
    public int answerIndex;
    /**
     * 选择的答对flag
     */
    public String answerFlag;

    public int getAnswerIndex() {
        return answerIndex;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public String getAnswerFlag() {
        return answerFlag;
    }

    public void setAnswerFlag(String answerFlag) {
        this.answerFlag = answerFlag;
    }

    /**
     * The getter shares its name with the boolean field, while the setter drops the is prefix;
     * bean introspection sees both as a property named correct.
     */
    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }


}
