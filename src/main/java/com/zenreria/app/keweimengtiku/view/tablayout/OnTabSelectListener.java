package com.zenreria.app.keweimengtiku.view.tablayout;

/**
 * Tab taps of SegmentTabLayout.
 */
public interface OnTabSelectListener {

    /** A tab other than the current one was tapped; it is now the current tab. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
