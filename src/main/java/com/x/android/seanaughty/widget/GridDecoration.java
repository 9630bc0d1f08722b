/*
 * A RecyclerView decoration that spaces grid items. The column count comes from a
 * GridLayoutManager and is 1 for any other layout manager. Horizontal space is split across each
 * item's left and right so every gap comes out equal. The top edge of the first row and the bottom
 * edge of the last row can be switched on separately; includeEdge switches on both.
 */
package com.x.android.seanaughty.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距 列数取自GridLayoutManager; includeEdge时四周也留同样的间距, 也可单独打开上下边
 */
public class GridDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final boolean mIncludeEdge;
    private boolean mTopDivider;
    private boolean mBottomDivider;

    public GridDecoration(int horizontalSpace, int verticalSpace) {
        this(horizontalSpace, verticalSpace, false);
    }

    public GridDecoration(int horizontalSpace, int verticalSpace, boolean includeEdge) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mIncludeEdge = includeEdge;
        mTopDivider = includeEdge;
        mBottomDivider = includeEdge;
    }

    public void setTopDivider(boolean topDivider) {
        mTopDivider = topDivider;
    }

    public void setBottomDivider(boolean bottomDivider) {
        mBottomDivider = bottomDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION)
            return;
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // The column is derived from the position, which assumes every item takes exactly one
        // span.
        int column = position % spanCount;
        int count = state.getItemCount();
        boolean firstRow = position < spanCount;
        // The last row holds the remainder of the items, or a full row when they divide evenly.
        // For example, with 3 columns, 7 items put only position 6 in the last row, and 6 items
        // put positions 3 to 5 there.
        boolean lastRow = position >= count - (count % spanCount == 0 ? spanCount : count % spanCount);

        if (mIncludeEdge) {
            // With space 30 and 3 columns, the left/right insets are 30/10, 20/20 and 10/30. Each
            // inner gap is then 30, and both outer edges are 30.
            outRect.left = mHorizontalSpace - column * mHorizontalSpace / spanCount;
            outRect.right = (column + 1) * mHorizontalSpace / spanCount;
        } else {
            // Without edges the same example gives 0/20, 10/10 and 20/0. Inner gaps stay 30 and
            // the outer edges are 0.
            outRect.left = column * mHorizontalSpace / spanCount;
            outRect.right = mHorizontalSpace - (column + 1) * mHorizontalSpace / spanCount;
        }
        // Rows after the first get their gap as top inset, so the space between rows is never
        // doubled.
        outRect.top = firstRow ? (mTopDivider ? mVerticalSpace : 0) : mVerticalSpace;
        outRect.bottom = lastRow && mBottomDivider ? mVerticalSpace : 0;
    }
}
