/*
 * Draws a short code string as a distorted image, for the user to read back. Each character is
 * laid along a tiny arc at a randomly jittered position, and 3 to 9 random lines are drawn across
 * the view. Every redraw picks new random values, so the image changes each time the view is
 * invalidated, including after setCode.
 */
package com.x.android.seanaughty.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.x.android.seanaughty.util.DensityUtils;

import java.util.Random;

public class ImgVerifyCode extends View{

    /**
     * This value is drawn until setCode is called. It must not be null, because onDraw calls
     * length() on it.
     */
    private String mCode = "1234";

    private Random mRandom = new Random();

    private RectF mRectF = new RectF();

    private Path mPath = new Path();

    private Paint mPaint = new Paint();

    /**
     * The value is 15sp converted to pixels. It is used both as the text size and as the
     * horizontal step between characters.
     */
    private final int fmSp15;

    public ImgVerifyCode(Context context) {
        super(context);

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(3);
        fmSp15 = DensityUtils.sp2px(getContext(), 15);
        mPaint.setTextSize(fmSp15);

    }

    public ImgVerifyCode(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(3);
        fmSp15 = DensityUtils.sp2px(getContext(), 15);
        mPaint.setTextSize(fmSp15);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int t, l, b, r, moveX, moveY;
        String sub;
        int degree;

        for (int i = 0; i < mCode.length(); i++) {

            sub = mCode.substring(i, i + 1);

            // Character i is nominally at x = i × fmSp15, shifted by -14 to +14 px. For example,
            // with fmSp15 = 30 and i = 2, the left edge falls between 46 and 74.
            l = i * fmSp15 + (mRandom.nextInt(15) * (mRandom.nextBoolean() ? 1 : -1));
            t = fmSp15 * 2 + (mRandom.nextInt(15) * (mRandom.nextBoolean() ? 1 : -1));
            r = l + fmSp15;
            b = t + fmSp15;
            // The sweep ranges from 1 to 29 degrees, so it is never zero.
            degree = mRandom.nextInt(29) + 1;
            moveX = i * fmSp15 + (mRandom.nextInt(15) * (mRandom.nextBoolean() ? 1 : -1));
            moveY = fmSp15 * 2 + (mRandom.nextInt(15) * (mRandom.nextBoolean() ? 1 : -1));

            mRectF.set(l, t, r, b);

            mPath.reset();
            mPath.moveTo(moveX, moveY);
            // The arc starts at the top of the box (-90 degrees) and sweeps 1–29 degrees. The
            // character is laid along it; a sweep of 0 adds no arc, and the character would not
            // be drawn.
            mPath.addArc(mRectF, -90, degree);

            canvas.drawTextOnPath(sub, mPath, 0, 0, mPaint);

        }

        // Draws between 3 and 9 lines, inclusive.
        int lineCount = mRandom.nextInt(7) + 3;
        for (int i = 0; i < lineCount; i++) {
            // Each line starts in the top-left quarter and ends anywhere on the canvas.
            // Random.nextInt needs a positive bound, so the canvas must be at least 2 px wide and
            // 2 px high.
            canvas.drawLine(
                    mRandom.nextInt(canvas.getWidth()/2), mRandom.nextInt(canvas.getHeight()/2),
                    mRandom.nextInt(canvas.getWidth()   ), mRandom.nextInt(canvas.getHeight()   ),
                    mPaint);
        }

    }

    /**
     * invalidate() schedules onDraw, which redraws the new code with fresh random offsets and
     * lines.
     */
    public void setCode(String code){
        this.mCode = code;
        invalidate();
    }
}
