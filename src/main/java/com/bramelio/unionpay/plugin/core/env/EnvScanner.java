/*
 * Checks the conditions a payment needs: whether the caller is on the main thread, whether the app
 * holds all four listed permissions, and whether a channel type is one the plugin knows. The
 * single instance has no state and is created lazily by the holder class on the first getInstance
 * call.
 */
package com.bramelio.unionpay.plugin.core.env;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bramelio.unionpay.plugin.conf.code.TRANS_TYPE;

/**
 * 运行环境检查
 */
public class EnvScanner {

    /**
     * All four must be granted for isAddAllPermissionOfApp to return true.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE};

    private EnvScanner() {
    }

    private static class SingletonHolder {
        private static EnvScanner instance = new EnvScanner();
    }

    public static EnvScanner getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isMainThread() {
        // True only when the current thread's looper is the main looper; a thread with no looper
        // gets null and fails the test.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public boolean isAddAllPermissionOfApp(Context context) {
        for (String permission : PERMISSIONS) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean isLegalPayChannelType(String payChannelType) {
        for (TRANS_TYPE type : TRANS_TYPE.values()) {
            // Uses an exact, case-sensitive match: "wechat" passes, while "WeChat" and null do
            // not.
            if (type.getCode().equals(payChannelType)) {
                return true;
            }
        }
        return false;
    }
}
