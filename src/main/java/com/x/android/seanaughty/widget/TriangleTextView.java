/*
 * A TextView that fills its upper-right triangle with a paint colour before drawing its text,
 * giving a corner badge. The colour has a default and can be changed with setTraBackground.
 */
package com.x.android.seanaughty.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.x.android.seanaughty.R;

/**
 * 右上角三角形底色的文字 用于角标
 */
public class TriangleTextView extends AppCompatTextView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public TriangleTextView(Context context) {
        super(context);
        // Both constructors set the same default, so the badge looks the same whether built in
        // code or from XML.
        mPaint.setColor(getResources().getColor(R.color.transparentWhite));
    }

    public TriangleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.transparentWhite));
    }

    public void setTraBackground(@ColorInt int color) {
        mPaint.setColor(color);
        // invalidate makes the new colour show on the next draw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so the triangle follows any change in size.
        mPath.reset();
        // The corners are top-left, top-right and bottom-right: the half above the diagonal.
        mPath.moveTo(0, 0);
        mPath.lineTo(getWidth(), 0);
        mPath.lineTo(getWidth(), getHeight());
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        // The text is drawn after the triangle, so it sits on top of it.
        super.onDraw(canvas);
    }
}
