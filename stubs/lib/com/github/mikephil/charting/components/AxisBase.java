// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API; not served by any registry):
// written from the calls the app makes, holding only those members.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    protected boolean mDrawGridLines = true;
    protected int mGridColor = 0xffa0a0a0;
    protected float mGridLineWidth = 1f;
    protected boolean mDrawAxisLine = true;
    protected int mAxisLineColor = 0xff808080;
    protected float mAxisLineWidth = 1f;
    protected float[] mAxisLineDash;
    protected boolean mDrawLabels = true;
    protected int mLabelCount = 6;
    protected ValueFormatter mAxisValueFormatter;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public void setGridLineWidth(float width) {
        // Stores the width as given; MPAndroidChart converts it from dp to pixels here, and does
        // the same in setAxisLineWidth.
        mGridLineWidth = width;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public void enableAxisLineDashedLine(float lineLength, float spaceLength, float phase) {
        mAxisLineDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setAxisLineWidth(float width) {
        mAxisLineWidth = width;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    public void setLabelCount(int count) {
        // Stores any count; MPAndroidChart clamps the count to between 2 and 25.
        mLabelCount = count;
    }

    public void setValueFormatter(ValueFormatter f) {
        mAxisValueFormatter = f;
    }
}
