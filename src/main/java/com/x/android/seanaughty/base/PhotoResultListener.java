/*
 * Receives the file path of an image picked or taken.
 */
package com.x.android.seanaughty.base;

/**
 * 相册或相机选图的结果回调
 */
public interface PhotoResultListener {
    void onPhotoResult(String path);
}
