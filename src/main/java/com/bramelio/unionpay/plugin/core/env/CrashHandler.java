/*
 * Logs an uncaught plugin error, packs the cached device info together with the stack trace, and
 * posts that text to the configured exception URL on a new thread. Packing and the URL lookup
 * happen on the caller's thread; only the network call moves off it. Any failure is logged and
 * swallowed, so the handler never throws back into its caller.
 */
package com.bramelio.unionpay.plugin.core.env;

import android.util.Log;

import com.bramelio.unionpay.plugin.conf.PluginConfig;
import com.bramelio.unionpay.plugin.manager.cache.MessageCache;
import com.bramelio.unionpay.plugin.manager.pack.IPPackDataManager;
import com.bramelio.unionpay.plugin.model.ApiModel;
import com.bramelio.unionpay.plugin.utils.StringUtils;

/**
 * 插件异常处理：记录日志，并在子线程把设备信息和异常（SK002）上送异常地址
 */
public class CrashHandler {

    public static void uncaughtException(Thread thread, Throwable throwable) {
        try {
            Log.e("bramelio", "插件异常 " + thread.getName(), throwable);
            final String info = IPPackDataManager.packToSdkInfo(MessageCache.getInstance().getDeviceInfo(),
                    Log.getStackTraceString(throwable));
            // Nothing is sent when packing produced blank text.
            if (StringUtils.isBlank(info)) {
                return;
            }
            final String url = PluginConfig.net_config.getExceptionUrl();
            // Network I/O is kept off the calling thread, which may be the main thread, where
            // Android forbids it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ApiModel.post(url, info);
                    } catch (Exception e) {
                        Log.e("bramelio", "异常上送失败");
                    }
                }
            }).start();
        } catch (Throwable t) {
            Log.e("bramelio", "异常处理失败");
        }
    }
}
