/*
 * Holds integer summary numbers together with a list of integer scores and a list of
 * MySubjectExamScoresBean entries. The class only exposes getters.
 */
package com.zenreria.app.keweimengtiku.bean.grades;

import java.util.List;

/**
 * The user's mock exam figures: average, count, wrong answers, time, and one entry per exam.
 */
public class MyGradesBean {
    private int avrageScore;
    private int examCount;
    private int wrongCount;
    private int questionTime;
    private List<Integer> scoreList;
    private List<MySubjectExamScoresBean> mySubjectExamScores;

    public int getAvrageScore() {
        return avrageScore;
    }

    public int getExamCount() {
        return examCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public int getQuestionTime() {
        return questionTime;
    }

    public List<Integer> getScoreList() {
        return scoreList;
    }

    public List<MySubjectExamScoresBean> getMySubjectExamScores() {
        return mySubjectExamScores;
    }

    /**
     * Each entry keeps its score, time and date as strings. Code that compares or sums them has to
     * parse them first.
     */
    public static class MySubjectExamScoresBean {
        private String score;
        private String time;
        private String date;

        public String getScore() {
            return score;
        }

        public String getTime() {
            return time;
        }

        public String getDate() {
            return date;
        }
    }
}
