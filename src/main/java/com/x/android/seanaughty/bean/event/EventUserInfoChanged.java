/*
 * Fieldless event; it carries no user data, so any changed values must come from elsewhere.
 */
package com.x.android.seanaughty.bean.event;

public class EventUserInfoChanged {
    public EventUserInfoChanged() {
    }
}
