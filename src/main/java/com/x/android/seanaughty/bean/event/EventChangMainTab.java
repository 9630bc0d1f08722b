/*
 * Event holding a main-tab index fixed at construction; no range check is applied.
 */
package com.x.android.seanaughty.bean.event;

public class EventChangMainTab {
    private int mIndex;

    public EventChangMainTab(int index) {
        mIndex = index;
    }

    public int getmIndex() {
        return mIndex;
    }
}
