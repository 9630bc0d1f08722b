/*
 * A ViewGroup that lays out children left to right and wraps them into lines. onMeasure computes
 * the line width and total height. onLayout repeats the same wrapping rule using that stored
 * width, so it must follow a measure pass. Children are usually TextViews added from strings, and
 * clicks report their current child index.
 */
package com.x.android.seanaughty.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

/**
 * 标签流式布局: 子View从左到右排列, 一行超过限制宽度(0为自身宽度)时换行
 */
public class AutofitGridView extends ViewGroup {
    /**
     * 0 or less means no limit, and the width given by the parent is used instead.
     */
    private int mLimitWidth;
    private int mDividerWidth;
    private int mDividerHeight;
    /**
     * Written by onMeasure and read by onLayout, so the two passes break lines at the same places.
     */
    private int mLineWidth;
    private AdapterView.OnItemClickListener mItemListener;

    public AutofitGridView(Context context) {
        super(context);
    }

    public AutofitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimitWidth(int limitWidth) {
        mLimitWidth = limitWidth;
        requestLayout();
    }

    public void setDividerWidth(int dividerWidth) {
        mDividerWidth = dividerWidth;
        requestLayout();
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
        requestLayout();
    }

    public void setOnItemListener(AdapterView.OnItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * Null entries are skipped. The layout's root must be a TextView, or the cast fails.
     */
    public void addStrings(@LayoutRes int layoutId, String... texts) {
        if (texts == null)
            return;
        for (String text : texts) {
            if (text == null)
                continue;
            final TextView child = (TextView) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            child.setText(text);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at click time, so it stays correct after earlier
                    // children are removed. The parent argument is null, and the id is the
                    // position.
                    int position = indexOfChild(v);
                    if (mItemListener != null)
                        mItemListener.onItemClick(null, v, position, position);
                }
            });
            addView(child);
        }
    }

    public void addStrings(@LayoutRes int layoutId, List<String> texts) {
        if (texts != null)
            addStrings(layoutId, texts.toArray(new String[0]));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // The limit wins when it is set. Otherwise an UNSPECIFIED parent gives an unbounded line,
        // and any other parent gives the available width.
        mLineWidth = mLimitWidth > 0 ? mLimitWidth : widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        // A set limit is still capped by a bounded parent. For example, limit 500 with 320
        // available gives 320.
        if (mLimitWidth > 0 && widthMode != MeasureSpec.UNSPECIFIED)
            mLineWidth = Math.min(mLineWidth, widthSize);

        int x = 0, usedWidth = 0, height = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            // Children are measured AT_MOST the line width so no single child can be wider than a
            // line. With an unbounded line they are measured UNSPECIFIED.
            measureChild(child, MeasureSpec.makeMeasureSpec(mLineWidth == Integer.MAX_VALUE ? 0 : mLineWidth,
                    mLineWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST), heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + mDividerWidth + w > mLineWidth) {
                height += lineHeight + mDividerHeight;
                x = 0;
                lineHeight = 0;
            }
            x += (x > 0 ? mDividerWidth : 0) + w;
            // The measured width is that of the widest line, not the limit.
            usedWidth = Math.max(usedWidth, x);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line's height is added after the loop. With no visible children only the
        // padding remains.
        height += lineHeight;
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int w = child.getMeasuredWidth();
            // Must match the break rule in onMeasure, or children would be placed outside the
            // measured height.
            if (x > 0 && x + mDividerWidth + w > mLineWidth) {
                y += lineHeight + mDividerHeight;
                x = 0;
                lineHeight = 0;
            }
            if (x > 0)
                x += mDividerWidth;
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
