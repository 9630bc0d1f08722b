/*
 * Fieldless event; unlike EventShopCarDataChanged it carries no cart data, only the signal.
 */
package com.x.android.seanaughty.bean.event;

/**
 * 购物车内容变化
 */
public class EventShopCartContainChanged {

    public EventShopCartContainChanged() {
    }

}
