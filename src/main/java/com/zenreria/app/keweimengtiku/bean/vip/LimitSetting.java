/*
 * Holds one integer flag, isOpenFree, read through its getter.
 */
package com.zenreria.app.keweimengtiku.bean.vip;

public class LimitSetting {
    private int isOpenFree;

    public int getIsOpenFree() {
        return isOpenFree;
    }
}
