package com.x.android.seanaughty.mvp.mall.dialog;

/**
 * 优惠券领取成功
 */
public class CollectCouponsEvent {

}
