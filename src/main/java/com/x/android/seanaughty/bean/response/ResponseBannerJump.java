package com.x.android.seanaughty.bean.response;

/**
 * banner 跳转
 */
public class ResponseBannerJump {

}
