/*
 * Holds a download's url and size text, with integer proviceId, level and version, all read-only
 * through getters.
 */
package com.zenreria.app.keweimengtiku.bean.download;

public class DownloadTikuBean {
    private String url;
    private String size;
    private int proviceId;
    private int level;
    private int version;

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public int getProviceId() {
        return proviceId;
    }

    public int getLevel() {
        return level;
    }

    public int getVersion() {
        return version;
    }
}
