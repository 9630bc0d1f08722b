/*
 * Default pass-through hooks around a Request: each value hook returns its input unchanged and the
 * two launch hooks do nothing, so overriding one hook changes only that stage.
 */
package com.x.android.seanaughty.test.net.listener;

import com.x.android.seanaughty.test.net.Request;

public class GlobalListener {
    /**
     * 转成json之后的数据
     */
    public String onTranslateJson(Request request, String data) {
        return data;
    }

    /**
     * 拿到原始byte数据
     * @param data 源数据
     */
    public byte[] onRawData(Request request, byte[] data, long long_progress, long progress){
        return data;
    }

    /**
     * 业务错误
     */
    public String onErrorListener(Request request, String errorMsg) {
        return errorMsg;
    }

    /**
     * 业务结果
     */
    public Object onResponseListener(Request request, Object response, Object transforResponse) {
        // Prefers response and falls back to transforResponse only when response is null.
        return response != null ? response : transforResponse;
    }

    public void onLaunchRequestBefore(Request request) {

    }

    public void onRequestLaunched(Request request) {

    }

}
