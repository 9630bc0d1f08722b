package com.x.android.seanaughty.wxapi;

import com.bramelio.unionpay.plugin.inner_plugin.wechatpg.activity.WXPayActivity;

/**
 * 微信支付入口：支付插件按包名启动，微信支付结果也回到这里
 */
public class WXPayEntryActivity extends WXPayActivity {
}
