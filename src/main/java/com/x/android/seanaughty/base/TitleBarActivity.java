/*
 * Activity base whose mTitleBar is filled by TitleBarActivity_ViewBinding.
 */
package com.x.android.seanaughty.base;

import com.x.android.seanaughty.widget.TitleBar;

/**
 * 带标题栏的Activity 布局中需要有id为titleBar的TitleBar
 */
public abstract class TitleBarActivity extends BaseActivity {
    protected TitleBar mTitleBar;
}
