/*
 * Event carrying a tab name string, stored as given, including null, and returned unchanged.
 */
package com.x.android.seanaughty.bean.event;

public class EventChangeMallSortType {

    private String mTabName;

    public EventChangeMallSortType(String name) {
        mTabName = name;
    }

    public String getmTabName() {
        return mTabName;
    }
}
