/*
 * Supplies one shared OkHttp client for downloads through the Http interface, along with a
 * main-looper Handler and the cache policy. getInstance creates the singleton lazily. The client
 * is built once from bulid() while that instance is constructed, and every later client() call
 * returns that same object. Cancellation goes through the client's dispatcher and matches requests
 * by tag.
 */
package com.x.android.seanaughty.downloadimg.download;

import android.os.Handler;
import android.os.Looper;

import com.x.android.seanaughty.downloadimg.certificate.OkTrustAllHostnameVerifier;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 下载使用的OkHttpClient 回调handler在主线程
 */
public class OkHttpConf implements Http {
    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static OkHttpConf sInstance;
    /**
     * Built during field initialisation, so the timeouts and verifier from bulid() are fixed for
     * this instance.
     */
    private final OkHttpClient mClient = bulid().build();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so two threads that reach first use together cannot create two instances.
     */
    public static synchronized OkHttpConf getInstance() {
        if (sInstance == null)
            sInstance = new OkHttpConf();
        return sInstance;
    }

    @Override
    public OkHttpClient.Builder bulid() {
        // Each call returns a new builder with 30-second connect and read timeouts, so a caller
        // can derive a differently configured client without touching the shared one.
        return new OkHttpClient.Builder()
                .hostnameVerifier(new OkTrustAllHostnameVerifier())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
    }

    @Override
    public OkHttpClient client() {
        return mClient;
    }

    @Override
    public void cancel(Object tag) {
        // Queued calls are checked before running ones. The tag must be non-null because equals is
        // called on it, and a request with no tag never matches.
        for (Call call : mClient.dispatcher().queuedCalls())
            if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : mClient.dispatcher().runningCalls())
            if (tag.equals(call.request().tag())) call.cancel();
    }

    @Override
    public void cancelAll() {
        // Cancels every queued and running call of the shared client, whatever its tag.
        mClient.dispatcher().cancelAll();
    }

    @Override
    public Handler obtainHandler() {
        return mHandler;
    }

    @Override
    public CacheControl cacheControl() {
        // FORCE_NETWORK makes requests skip the response cache and always go to the network.
        return CacheControl.FORCE_NETWORK;
    }
}
