/*
 * Records one filled-in answer: its position, own and right answers, correctness flag and int
 * score, plus five r_ strings and id_D.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

public class CommitAnswerInfo {

    public String num; //选项位置a,b,c
    public String onwAnswer; //自己填写的答案
    /**
     * Defaults to false and score to 0 until set, so an untouched instance reads as wrong with no
     * points.
     */
    public boolean isRight; //填写的是否正确
    public int score; //分数
    public String rightAnser; //正确答案
    public String r_word;
    public String r_structure;
    public String r_grammar;
    public String r_read;
    public String r_friend;
    public String id_D;

    /**
     * Prints only num, onwAnswer, isRight, score and rightAnser; the r_ fields and id_D are left
     * out.
     */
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
}
