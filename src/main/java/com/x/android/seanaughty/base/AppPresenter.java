/*
 * Presenter base whose mView field holds the host view after injection.
 */
package com.x.android.seanaughty.base;

import com.x.android.seanaughty.annotation.MVPInject;

/**
 * 由ViewDelegate反向注入宿主到mView的Presenter基类
 */
public abstract class AppPresenter<V extends BaseView> implements BasePresenter<V> {
    @MVPInject
    protected V mView;
}
