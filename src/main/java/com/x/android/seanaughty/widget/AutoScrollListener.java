/*
 * A scroll listener that, once a LinearLayoutManager list comes to rest, eases a half-hidden first
 * item either fully into view or fully out of view.
 */
package com.x.android.seanaughty.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表停止滚动时对齐到最近的条目
 */
public class AutoScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager))
            return;
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        View first = lm.findViewByPosition(lm.findFirstVisibleItemPosition());
        // A left edge at or past 0 means the first item is already aligned, so no correction is
        // needed.
        if (first == null || first.getLeft() >= 0)
            return;
        // If more than half the item is hidden, the list scrolls forward by its right edge so the
        // next item starts at 0. Otherwise it scrolls back by its negative left. For example, with
        // width 100: left -60 scrolls by 40, and left -30 scrolls by -30.
        recyclerView.smoothScrollBy(-first.getLeft() > first.getWidth() / 2 ? first.getRight() : first.getLeft(), 0);
    }
}
