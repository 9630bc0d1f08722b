/*
 * Event wrapping one ResponseShopCar, stored by reference at construction, so receivers get the
 * same object the sender passed.
 */
package com.x.android.seanaughty.bean.event;

import com.x.android.seanaughty.bean.response.ResponseShopCar;

public class EventShopCarDataChanged {

    private ResponseShopCar mShopCar;

    public EventShopCarDataChanged(ResponseShopCar shopCar) {
        mShopCar = shopCar;
    }

    public ResponseShopCar getmShopCar() {
        return mShopCar;
    }
}
