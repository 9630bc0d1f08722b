/*
 * Event holding a raw Class value set at construction and returned as is.
 */
package com.x.android.seanaughty.bean.event;

public class EventClose {

    private Class mTarget;

    public EventClose(Class target) {
        mTarget = target;
    }

    public Class getmTarget() {
        return mTarget;
    }
}
