/*
 * Activity that hands its Module work to a ViewDelegate. onCreate builds the delegate and runs its
 * layout check; the layout id comes back through prepareLayoutId, which sets the content view and
 * passes the decor view to afterSetContentView for the delegate's binding. Activity results,
 * permission results, loading and teardown are forwarded to the same delegate, while the BaseView
 * methods act on the activity itself so presenters can drive the screen.
 */
package com.x.android.seanaughty.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.x.android.seanaughty.bean.ModuleLife;

/**
 * Activity基类 布局由@ContentView指定, 绑定View、注入Presenter与init都在super.onCreate内完成
 */
public abstract class BaseActivity extends AppCompatActivity implements Module, BaseView {

    protected ViewDelegate mDelegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout check, since prepareLayoutId and afterSetContentView both
        // reach it.
        mDelegate = new ViewDelegate(this);
        mDelegate.checkContentViewInject();
    }

    @Override
    public void prepareLayoutId(int layoutId) {
        setContentView(layoutId);
        // The decor view covers the whole window, so bindings and lookups can reach every view in
        // it.
        afterSetContentView(getWindow().getDecorView());
    }

    @Override
    public void afterSetContentView(View view) {
        mDelegate.afterSetContentView(view);
    }

    @Override
    public void exitCallback() {
        mDelegate.exitCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the delegate's work after the framework has torn down the activity.
        exitCallback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.onModuleHandleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mDelegate.onHandlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void loading() {
        mDelegate.loading();
    }

    @Override
    public void dismissLoading() {
        mDelegate.dismissLoading();
    }

    @Override
    public ModuleLife getModuleLife() {
        return mDelegate.getModuleLife();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void launcherActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void launcherActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void finishSelf() {
        finish();
    }

    @Override
    public void setEditErrorHint(@IdRes int viewId, String hint) {
        // viewId must name an EditText in the current layout; the generic findViewById casts to
        // it.
        EditText edit = findViewById(viewId);
        edit.setError(hint);
        edit.requestFocus();
    }

    @Override
    public void setViewEnabled(@IdRes int viewId, boolean enabled) {
        findViewById(viewId).setEnabled(enabled);
    }
}
