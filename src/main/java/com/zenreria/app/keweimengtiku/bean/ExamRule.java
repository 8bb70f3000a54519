/*
 * Holds an exam's settings as integers: the singleNum, judgeNum and multipleNum question counts,
 * examTime and passScore, with getters only.
 */
package com.zenreria.app.keweimengtiku.bean;

public class ExamRule {
    private int singleNum;
    private int judgeNum;
    private int multipleNum;
    private int examTime;
    private int passScore;

    public int getSingleNum() {
        return singleNum;
    }

    public int getJudgeNum() {
        return judgeNum;
    }

    public int getMultipleNum() {
        return multipleNum;
    }

    public int getExamTime() {
        return examTime;
    }

    public int getPassScore() {
        return passScore;
    }
}
