/*
 * A RecyclerView decoration that adds space between items along the list's direction. Left/right
 * is used for horizontal LinearLayoutManagers, and top/bottom for everything else.
 */
package com.x.android.seanaughty.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 沿LinearLayoutManager方向的条目间距 includeEdge时首项之前与末项之后也留间距
 */
public class LinearDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final boolean mIncludeEdge;

    public LinearDecoration(int space) {
        this(space, false);
    }

    public LinearDecoration(int space, boolean includeEdge) {
        mSpace = space;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION)
            return;
        // Each item except the first gets the space before it. includeEdge also gives the first
        // item leading space.
        int before = position > 0 || mIncludeEdge ? mSpace : 0;
        // Only the last item gets trailing space, and only with includeEdge. For example, 3 items
        // with space 8 get 8 before each item plus 8 after the last.
        int after = mIncludeEdge && position == state.getItemCount() - 1 ? mSpace : 0;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Layout managers other than LinearLayoutManager fall through to vertical spacing.
        if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.left = before;
            outRect.right = after;
        } else {
            outRect.top = before;
            outRect.bottom = after;
        }
    }
}
