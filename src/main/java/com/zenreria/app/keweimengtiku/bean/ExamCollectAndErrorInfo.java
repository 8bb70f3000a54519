package com.zenreria.app.keweimengtiku.bean;

public class ExamCollectAndErrorInfo {
    private long questionId;
    private String time;

    public long getQuestionId() {
        return questionId;
    }

    public String getTime() {
        return time;
    }
}
