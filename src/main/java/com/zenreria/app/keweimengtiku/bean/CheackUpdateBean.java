/*
 * Holds an update check's version name, description text and an integer update type; the class
 * exposes them through getters only.
 */
package com.zenreria.app.keweimengtiku.bean;

public class CheackUpdateBean {
    private String versionName;
    private String versionDescription;
    private int updateType;

    public String getVersionName() {
        return versionName;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public int getUpdateType() {
        return updateType;
    }
}
