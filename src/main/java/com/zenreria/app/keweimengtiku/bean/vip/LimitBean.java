/*
 * Holds one integer, specialTotal, read through its getter.
 */
package com.zenreria.app.keweimengtiku.bean.vip;

public class LimitBean {
    private int specialTotal;

    public int getSpecialTotal() {
        return specialTotal;
    }
}
