/*
 * A 48dp title bar with a back icon at the start and a single-line centred title read from
 * android:text. The icon's default click walks the context wrappers to find the hosting Activity
 * and finishes it. Callers can replace that click or change the title through getTitle.
 */
package com.x.android.seanaughty.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.util.DensityUtils;

/**
 * 标题栏: 左侧返回按钮(默认关闭所在Activity) 与居中的标题(布局中用android:text指定, 或由代码设置)
 */
public class TitleBar extends FrameLayout {
    private ImageView mLeft;
    private TextView mTitle;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The minimum height matches the 48dp square of the back icon, so the bar never clips it.
        setMinimumHeight(DensityUtils.dp2px(context, 48));

        mLeft = new ImageView(context);
        mLeft.setImageResource(R.drawable.abc_ic_ab_back_material);
        mLeft.setColorFilter(getResources().getColor(R.color.textPrimary));
        mLeft.setScaleType(ImageView.ScaleType.CENTER);
        int size = DensityUtils.dp2px(context, 48);
        // A square touch target at the start edge, vertically centred.
        addView(mLeft, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper around the Activity, so it is unwrapped
                // before finish. Nothing happens if no Activity is found.
                Activity activity = findActivity(getContext());
                if (activity != null)
                    activity.finish();
            }
        });

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTextColor(getResources().getColor(R.color.textPrimary));
        mTitle.setSingleLine();
        // Reads android:text from the XML attributes. With the code-only constructor attrs is
        // null, so the title starts empty.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTitle.setText(ta.getText(0));
        // TypedArray must be recycled after use.
        ta.recycle();
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getTitle() {
        return mTitle;
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        // Replacing the listener also drops the default finish-on-click.
        mLeft.setOnClickListener(listener);
    }

    private static Activity findActivity(Context context) {
        // Stops at the first context that is not a wrapper and returns null if no Activity was
        // passed on the way.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
