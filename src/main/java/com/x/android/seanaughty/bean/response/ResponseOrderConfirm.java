package com.x.android.seanaughty.bean.response;

/**
 * Has no fields, so parsing into it keeps nothing from the response.
 */
public class ResponseOrderConfirm {

}
