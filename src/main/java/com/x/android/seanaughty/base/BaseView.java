/*
 * Screen operations a presenter may call without knowing whether the host is an Activity or a
 * Fragment.
 */
package com.x.android.seanaughty.base;

import android.content.Context;
import android.support.annotation.IdRes;

/**
 * Presenter可以调用的View层方法
 */
public interface BaseView {

    Context getViewContext();

    void launcherActivity(Class<?> cls);

    void finishSelf();

    void setEditErrorHint(@IdRes int viewId, String hint);

    void setViewEnabled(@IdRes int viewId, boolean enabled);
}
