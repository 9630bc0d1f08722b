/*
 * Fragment version of the delegate-backed screen: every onCreateView builds a fresh ViewDelegate
 * and runs the layout check, which may hand back an id through prepareLayoutId; onCreateView then
 * inflates that id, and onViewCreated passes the new view to the delegate. When the view goes,
 * onDestroyView releases the delegate and then tells an optional OnGoneCallback. Results,
 * permissions and loading go to the current delegate.
 */
package com.x.android.seanaughty.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.x.android.seanaughty.bean.ModuleLife;

/**
 * Fragment基类 每次创建View时由新的ViewDelegate完成绑定、注入与init, View销毁时释放
 */
public abstract class BaseFragment extends Fragment implements Module, BaseView {

    protected ViewDelegate mDelegate;
    /**
     * Layout id handed over during the current onCreateView; zero means none.
     */
    private int mLayoutId;
    private OnGoneCallback mGoneCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDelegate = new ViewDelegate(this);
        // Cleared first so an id left from an earlier view creation cannot be inflated again.
        mLayoutId = 0;
        mDelegate.checkContentViewInject();
        // No layout declared: Fragment's own onCreateView is used, which gives no view.
        if (mLayoutId == 0)
            return super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(mLayoutId, container, false);
    }

    @Override
    public void prepareLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView(view);
    }

    @Override
    public void afterSetContentView(View view) {
        mDelegate.afterSetContentView(view);
    }

    /**
     * 面板被移除或被替换都会走到这里, 由此通知宿主
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The delegate is released before the host hears that the panel is gone.
        exitCallback();
        if (mGoneCallback != null)
            mGoneCallback.onGone();
    }

    @Override
    public void exitCallback() {
        mDelegate.exitCallback();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
        // Null while the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public void launcherActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * 从FragmentManager中移除自己, 未添加时什么也不做
     */
    @Override
    public void finishSelf() {
        if (isAdded())
            getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void setEditErrorHint(@IdRes int viewId, String hint) {
        // getView() is only non-null between onCreateView and onDestroyView, so call this while
        // the view exists.
        EditText edit = getView().findViewById(viewId);
        edit.setError(hint);
        edit.requestFocus();
    }

    @Override
    public void setViewEnabled(@IdRes int viewId, boolean enabled) {
        getView().findViewById(viewId).setEnabled(enabled);
    }

    /**
     * Only one listener is kept; a second call replaces the first, and null turns notification
     * off.
     */
    public void setGoneCallback(OnGoneCallback callback) {
        mGoneCallback = callback;
    }

    public interface OnGoneCallback {
        void onGone();
    }
}
