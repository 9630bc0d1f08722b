/*
 * Hands the injected view's context and a fixed greeting to N.showShort; mView must be injected
 * before printHelloWord runs, since it is dereferenced without a check.
 */
package com.x.android.seanaughty.mvp.common.presenter;

import com.x.android.seanaughty.annotation.MVPInject;
import com.x.android.seanaughty.mvp.common.view.MainView;
import com.x.android.seanaughty.util.N;

public class MainPresenter implements MainPresenterInter {
    @MVPInject
    MainView mView;

    @Override
    public void printHelloWord() {
        N.showShort(mView.getViewContext(), "hello,world!");
    }
}
