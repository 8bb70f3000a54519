// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API; not served by any registry):
// written from the calls the app makes, holding only those members.
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
