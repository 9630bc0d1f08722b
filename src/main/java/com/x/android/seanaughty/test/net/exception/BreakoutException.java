/*
 * NetException subtype whose fixed message marks a request stopped by hand.
 */
package com.x.android.seanaughty.test.net.exception;

public class BreakoutException extends NetException {
    public BreakoutException() {
        super("手动中断网络请求");
    }
}
