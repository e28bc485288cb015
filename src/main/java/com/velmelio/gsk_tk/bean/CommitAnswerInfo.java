/*
 * Records one sub-answer submission: its number, the user's answer, a correctness flag, a score
 * and, per its comment, the correct answer for one question type. Fields are public and also
 * settable through the setters.
 */
package com.velmelio.gsk_tk.bean;

/**
 * 选项提交对象
 */

public class CommitAnswerInfo {
    public String num;//子选优序号，比如5A...
    public String onwAnswer;//自己的本次答案
    public boolean isRight;
    public int score;
    public String rightAnser;//正确答案，只针对自相似题

    @Override
    public String toString() {
        return "CommitAnswerInfo{" +
                "num='" + num + '\'' +
                ", onwAnswer='" + onwAnswer + '\'' +
                ", isRight=" + isRight +
                ", score=" + score +
                ", rightAnser='" + rightAnser + '\'' +
                '}';
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOnwAnswer(String onwAnswer) {
        this.onwAnswer = onwAnswer;
    }

    /**
     * The setter is named setRight, so bean-style tools see a property called right, not isRight.
     */
    public void setRight(boolean right) {
        isRight = right;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setRightAnser(String rightAnser) {
        this.rightAnser = rightAnser;
    }
}
