/*
 * Event with one boolean, fixed at construction, telling receivers whether the update hint dot
 * should show.
 */
package com.x.android.seanaughty.bean.event;

/**
 * 版本更新提示小红点
 */
public class EventUpdateHint {

    private boolean isVisible;

    public EventUpdateHint(boolean visible) {
        isVisible = visible;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
