/*
 * Contract for the main presenter: a BasePresenter bound to MainView that adds the single
 * printHelloWord action.
 */
package com.x.android.seanaughty.mvp.common.presenter;

import com.x.android.seanaughty.base.BasePresenter;
import com.x.android.seanaughty.mvp.common.view.MainView;

public interface MainPresenterInter extends BasePresenter<MainView> {
    void printHelloWord();
}
