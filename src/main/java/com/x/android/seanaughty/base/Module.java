/*
 * Lifecycle steps shared by screens and ViewDelegate: layout preparation, post-layout binding,
 * init, teardown, loading display and life state.
 */
package com.x.android.seanaughty.base;

import android.view.View;

import com.x.android.seanaughty.bean.ModuleLife;

/**
 * 一个界面模块(Activity或Fragment)与ViewDelegate共同实现的接口
 */
public interface Module {

    void prepareLayoutId(int layoutId);

    void afterSetContentView(View view);

    void init();

    void exitCallback();

    void loading();

    void dismissLoading();

    ModuleLife getModuleLife();
}
