/*
 * Holds two counts, wrongNum and collectNum, read through getters.
 */
package com.zenreria.app.keweimengtiku.bean.kaoshi;

public class CollectAndErrorNum {
    private int wrongNum;
    private int collectNum;

    public int getWrongNum() {
        return wrongNum;
    }

    public int getCollectNum() {
        return collectNum;
    }
}
