package com.x.android.seanaughty.base;

/**
 * Presenter的标记接口, V为其服务的View
 */
public interface BasePresenter<V extends BaseView> {
}
