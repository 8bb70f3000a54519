/*
 * Holds one skill video's id, title, time, isCommon flag, subSkills text, video url and direction.
 * All of these are read through getters only.
 */
package com.zenreria.app.keweimengtiku.bean;

public class SkillVideoUrlMode {
    private int id;
    private String title;
    private int time;
    private int isCommon;
    private String subSkills;
    private String videoUrl;
    private int direction;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTime() {
        return time;
    }

    public int getIsCommon() {
        return isCommon;
    }

    public String getSubSkills() {
        return subSkills;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getDirection() {
        return direction;
    }
}
