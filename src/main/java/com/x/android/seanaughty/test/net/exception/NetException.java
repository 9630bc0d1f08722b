/*
 * Checked exception base with a no-message and a message constructor.
 */
package com.x.android.seanaughty.test.net.exception;

/**
 * 网络请求被中止或丢弃时的异常基类
 */
public class NetException extends Exception {
    public NetException() {
    }

    public NetException(String message) {
        super(message);
    }
}
