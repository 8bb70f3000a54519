/*
 * Holds one banner's image, target url, tag and integer flags for type, full screen and location.
 * It has only getters, and nothing in the class sets the fields.
 */
package com.zenreria.app.keweimengtiku.bean;

public class BannerBean {
    private int nativeType;
    private String url;
    private int isFullScreen;
    private String img;
    private int locationType;
    private String tag;

    public int getNativeType() {
        return nativeType;
    }

    public String getUrl() {
        return url;
    }

    public int getIsFullScreen() {
        return isFullScreen;
    }

    public String getImg() {
        return img;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getTag() {
        return tag;
    }
}
