/*
 * Typed callbacks for one request's outcome: response with second message and transformed data,
 * raw bytes, JSON text, or an error message.
 */
package com.x.android.seanaughty.test.net.listener;

import com.x.android.seanaughty.test.net.Request;

public interface Listener<T, T2, R> {
    void onResponseListener(Request request, T msg, T2 second_msg, R transforData);
    void onRawData(Request request, byte[] rawData);
    void onTranslateJson(Request request, String data);
    void onErrorListener(Request request, String msg);
}
