/*
 * Stand-in for the SmartRefreshLayout UI library 1.x (com.scwang.smartrefresh.layout), which no
 * registry serves. A small working layout: it holds its content view; pulling the content down
 * past a threshold, or autoRefresh(), starts a refresh and runs the refresh listener once;
 * finishRefresh() ends it. Only the members the app calls.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener mListener;
    private boolean mEnableRefresh = true;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;
    private final int mTouchSlop;
    private final float mTriggerDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    /**
     * Starts a refresh unless one is running or refreshing is off.
     */
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing)
            return false;
        mRefreshing = true;
        if (mListener != null)
            mListener.onRefresh(this);
        return true;
    }

    /**
     * Ends the refresh at once, with no animation; the library's finishRefresh collapses its
     * header with an animation.
     */
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPull(float dy) {
        View content = content();
        return mEnableRefresh && !mRefreshing && dy > mTouchSlop
                && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - mDownY)) {
            mPulling = true;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && canPull(dy))
                    mPulling = true;
                if (mPulling && content != null)
                    content.setTranslationY(Math.max(0, dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null)
                    content.setTranslationY(0);
                if (mPulling && ev.getActionMasked() == MotionEvent.ACTION_UP && dy >= mTriggerDistance)
                    autoRefresh();
                mPulling = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
