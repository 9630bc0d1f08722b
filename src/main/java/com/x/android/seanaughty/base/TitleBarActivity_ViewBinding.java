/*
 * Butter Knife binder for TitleBarActivity: the constructors look up R.id.titleBar and store it in
 * mTitleBar, and unbind clears the field and the target.
 */
package com.x.android.seanaughty.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.widget.TitleBar;

public class TitleBarActivity_ViewBinding implements Unbinder {
  private TitleBarActivity target;

  @UiThread
  public TitleBarActivity_ViewBinding(TitleBarActivity target) {
    // Without a source view the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TitleBarActivity_ViewBinding(TitleBarActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBarActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
