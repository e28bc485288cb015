/*
 * Holds one answer record for the answer view: an id, the correct sequence number and answer, and
 * the chosen sequence number and answer. All five are Strings, exposed both as public fields and
 * through getters and setters, so callers may use either and both see the same value.
 */
package com.velmelio.student.bean;

/**
 * 类功能介绍：查看答案 （回放使用  和线上获取 不一样）
 */

public class StShowAnserInfo {
    public String id;
    //序号
    public String rightNum;
    //答案
    public String rightAnswer;
    //选中的序号
    public String chooseNum;
    public String chooseAnswer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRightNum() {
        return rightNum;
    }

    public void setRightNum(String rightNum) {
        this.rightNum = rightNum;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getChooseNum() {
        return chooseNum;
    }

    public void setChooseNum(String chooseNum) {
        this.chooseNum = chooseNum;
    }

    public String getChooseAnswer() {
        return chooseAnswer;
    }

    public void setChooseAnswer(String chooseAnswer) {
        this.chooseAnswer = chooseAnswer;
    }


}
