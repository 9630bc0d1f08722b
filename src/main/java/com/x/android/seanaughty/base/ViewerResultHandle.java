/*
 * Callback receiving a request code, result code and result Intent.
 */
package com.x.android.seanaughty.base;

import android.content.Intent;

/**
 * 有意按照Viewer分析 Dialog显示操作后的结果回调
 */

public interface ViewerResultHandle {
    void onViewerResult(int requestCode, int resultCode, Intent data);
}
