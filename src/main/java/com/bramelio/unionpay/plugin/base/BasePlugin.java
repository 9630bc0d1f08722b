/*
 * Base for a plugin driven by a message of type T: checkEnv judges the context and message, and
 * runPlugin does the work once that check passes.
 */
package com.bramelio.unionpay.plugin.base;

import android.content.Context;

import com.bramelio.unionpay.plugin.manager.route.dto.RequestParams;

/**
 * 插件基类：先校验环境，通过后运行插件
 */
public abstract class BasePlugin<T> {

    protected RequestParams requestParams;

    public abstract boolean checkEnv(Context context, T msg);

    public abstract void runPlugin();
}
