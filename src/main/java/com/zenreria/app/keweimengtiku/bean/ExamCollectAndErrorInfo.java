/*
 * Holds one question id, read through its only getter.
 */
package com.zenreria.app.keweimengtiku.bean;

public class ExamCollectAndErrorInfo {
    private long questionId;

    public long getQuestionId() {
        return questionId;
    }
}
