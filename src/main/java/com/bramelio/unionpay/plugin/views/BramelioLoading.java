/*
 * Show and hide contract for the plugin's loading indicator.
 */
package com.bramelio.unionpay.plugin.views;

/**
 * 插件加载框
 */
public interface BramelioLoading {
    void show();

    void dismiss();
}
