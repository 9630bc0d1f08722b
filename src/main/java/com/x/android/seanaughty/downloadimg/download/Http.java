/*
 * Contract for an OkHttp-backed helper that exposes a client builder, the client itself, tag-based
 * and global cancellation, a Handler for delivering callbacks, and a cache policy.
 */
package com.x.android.seanaughty.downloadimg.download;

import android.os.Handler;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;

/**
 * 使用okhttp来请求网络
 */
public interface Http {
    /**
     * Integer codes for HTTP methods, with NO as -1, outside the 0 to 5 range of real methods.
     */
    int GET = 0, POST = 1, PUT = 2, DELETE = 3, HEAD = 4, PATCH = 5, NO = -1;
    /**
     * Body-encoding codes; their values 1, 2 and 3 overlap the POST, PUT and DELETE codes, so a
     * stored int means nothing without knowing which set it belongs to.
     */
    int JSON = 1, FORM = 3, PARAMS = 2;

    OkHttpClient.Builder bulid();

    /**
     * @return 获得okhttp实例
     */
    OkHttpClient client();

    /**
     * 取消指定tag的请求
     *
     * @param tag 指定
     */
    void cancel(Object tag);

    void cancelAll();

    /**
     * @return 用于回调的handler
     */
    Handler obtainHandler();

    /**
     * 缓存
     */
    CacheControl cacheControl();
}
