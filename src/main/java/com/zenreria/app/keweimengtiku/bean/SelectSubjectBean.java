/*
 * Holds a chosen course's name, level and isRecheck as strings. All three have setters, and name
 * and level also have getters.
 */
package com.zenreria.app.keweimengtiku.bean;

public class SelectSubjectBean {
    private String courseName;
    private String level;
    private String isRecheck;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setIsRecheck(String isRecheck) {
        this.isRecheck = isRecheck;
    }
}
