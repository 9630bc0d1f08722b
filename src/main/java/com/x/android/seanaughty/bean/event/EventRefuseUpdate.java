/*
 * Marker event with no state; its type alone tells receivers an update was declined.
 */
package com.x.android.seanaughty.bean.event;

/**
 * 拒绝更新
 */
public class EventRefuseUpdate {

    public EventRefuseUpdate() {
    }

}
