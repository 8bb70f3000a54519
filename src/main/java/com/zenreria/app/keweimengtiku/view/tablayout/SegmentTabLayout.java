/*
 * setTabData rebuilds the row from the titles, giving each tab an equal share of the width. Every
 * tap goes through a click lambda that compares the tab's position with currentTab. setCurrentTab
 * and updateTabs restyle every child. setTabData does not reset currentTab, so an index left from
 * a longer list fills no tab.
 */
package com.zenreria.app.keweimengtiku.view.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A segmented tab strip: one TextView per title in a row; the current tab is filled.
 */
public class SegmentTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = 0xff60c3b9;
    private static final int COLOR_NORMAL = 0xffffffff;

    /**
     * This is the index of the filled child and starts at 0. It is never range-checked: a value
     * outside 0..count-1 leaves every tab unfilled.
     */
    private int currentTab;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        // 8dp converted to pixels. At density 2 it is 16px, giving 16px side padding and 8px top
        // and bottom padding.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            // A final copy, so each lambda keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(v -> {
                // Tapping the current tab only reports a reselect and changes no state.
                if (position == currentTab) {
                    if (listener != null) {
                        listener.onTabReselect(position);
                    }
                } else {
                    // State and colours change before the listener runs, so the listener already
                    // sees the new current tab.
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab the same share of the row's width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Styles the new children, so a setCurrentTab call made before this one still shows.
        updateTabs();
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on setTabData adding only TextViews.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            // The filled tab gets the teal fill with white text, and the others get the reverse.
            // All tabs keep the 1px teal stroke, so the outline of the strip stays whole.
            GradientDrawable background = new GradientDrawable();
            background.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            background.setStroke(1, COLOR_SELECTED);
            tab.setBackground(background);
            tab.setTextColor(selected ? COLOR_NORMAL : COLOR_SELECTED);
        }
    }
}
