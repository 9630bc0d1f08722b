/*
 * Base Activity for plugin screens. A static list records every instance from onCreate until
 * onDestroy, which lets finishAllPresenter close every open plugin screen at once. onCreate shows
 * the loading dialog before subclasses bind the model, data and views, so those steps can rely on
 * loading being set.
 */
package com.bramelio.unionpay.plugin.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.bramelio.unionpay.plugin.presenter.impl.Presenter;
import com.bramelio.unionpay.plugin.views.BramelioLoading;
import com.bramelio.unionpay.plugin.views.DefaultLoadingDialog;

import java.util.ArrayList;

/**
 * 插件界面基类：创建时显示加载框，依次 bindModel、initData、bindView
 */
public abstract class BasePresenter extends Activity implements Presenter {

    /**
     * Static, so the list outlives individual screens; entries are removed only in onDestroy, and
     * until then a finished activity stays referenced here.
     */
    private static final ArrayList<BasePresenter> presenters = new ArrayList<BasePresenter>();

    protected BramelioLoading loading = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenters.add(this);
        loading = new DefaultLoadingDialog(this);
        loading.show();
        bindModel();
        initData();
        bindView();
    }

    @Override
    protected void onDestroy() {
        presenters.remove(this);
        super.onDestroy();
    }

    protected abstract void bindModel();

    public abstract void initData();

    public abstract void bindView();

    public abstract void releaseViewResource();

    /**
     * 关闭插件打开的全部界面
     */
    public void finishAllPresenter() {
        // Iterates over a copy, so removals from the list cannot disturb the loop.
        for (BasePresenter presenter : new ArrayList<BasePresenter>(presenters)) {
            presenter.finish();
        }
    }
}
