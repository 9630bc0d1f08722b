/*
 * A ViewPager that shows one inflated page per list element, with binding delegated to the
 * subclass's HandlePage. It can also advance itself on a timer. setData builds a fresh adapter
 * from a copy of the list. One shared Runnable drives auto-scrolling; it is re-armed on attach and
 * removed on detach, so no loop runs while the view is off-window.
 */
package com.x.android.seanaughty.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图 每个元素一页, 页面由子类的布局与HandlePage绑定; 自动轮播时每隔几秒翻到下一页
 */
public abstract class AbsBanner<T> extends ViewPager {
    /**
     * Auto-scroll delay in milliseconds, used both for the first post and for every repeat.
     */
    private static final long AUTO_SCROLL_INTERVAL = 4000;

    /**
     * The requested auto-scroll state, kept so that onAttachedToWindow can restore the loop after
     * a detach has removed it.
     */
    private boolean mAutoScroll;
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last page back to 0. With zero or one page nothing moves, but the
            // task still reschedules itself.
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1)
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            // The task re-posts itself on every run, so the loop continues until removeCallbacks
            // is called.
            postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public AbsBanner(Context context) {
        super(context);
    }

    public AbsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract HandlePage<T> dataBindView();

    protected abstract int getItemLayoutId();

    public void setData(List<T> data) {
        // Copying the list keeps getCount in step with what was bound, even if the caller later
        // changes its own list.
        final List<T> pages = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        // dataBindView is called once per setData, and the same binder serves every page of this
        // adapter.
        final HandlePage<T> handlePage = dataBindView();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inflated without attaching and added explicitly below. The view
                // itself is returned as the key object, which is why isViewFromObject compares by
                // identity.
                View page = LayoutInflater.from(container.getContext()).inflate(getItemLayoutId(), container, false);
                handlePage.handle(page, pages.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setAutoScroll(boolean autoScroll) {
        mAutoScroll = autoScroll;
        // Removing first means repeated calls never stack several loops, which would make the
        // pages advance faster.
        removeCallbacks(mScrollTask);
        if (autoScroll)
            postDelayed(mScrollTask, AUTO_SCROLL_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removes the pending task, so reattaching re-arms it if auto-scroll was on.
        setAutoScroll(mAutoScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posting while the view is off-window, so the Runnable does not keep running for a
        // detached view.
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    public interface HandlePage<T> {
        void handle(View v, T element);
    }
}
