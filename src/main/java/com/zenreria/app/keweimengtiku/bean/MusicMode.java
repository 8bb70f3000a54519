package com.zenreria.app.keweimengtiku.bean;

/**
 * An audio url that the question page posts on the EventBus for the exercise screen to play.
 */
public class MusicMode {
    private String url;

    public String getUrl() {
        return url;
    }

    public MusicMode(String url) {
        this.url = url;
    }
}
