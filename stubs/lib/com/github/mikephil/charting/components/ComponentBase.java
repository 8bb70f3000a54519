// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API; not served by any registry):
// written from the calls the app makes, holding only those members.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected int mTextColor = 0xff000000;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
