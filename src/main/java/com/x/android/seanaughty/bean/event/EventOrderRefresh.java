/*
 * Fieldless event; its type alone is the signal, since it carries no data.
 */
package com.x.android.seanaughty.bean.event;

/**
 * 刷新订单
 */
public class EventOrderRefresh {

    public EventOrderRefresh() {
    }

}
