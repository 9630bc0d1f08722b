/*
 * Binds Reward2Activity's free-order hint, order-number and price views from the given root, and
 * clears them on unbind. No click handlers are bound here; the activity sets its close listener in
 * its own init.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class Reward2Activity_ViewBinding extends TitleBarActivity_ViewBinding {
  private Reward2Activity target;

  @UiThread
  public Reward2Activity_ViewBinding(Reward2Activity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Reward2Activity_ViewBinding(Reward2Activity target, View source) {
    super(target, source);

    this.target = target;

    // The hint is bound as a plain View, so its type is not checked. The two text views must be
    // TextViews or the lookup throws.
    target.mFreeHint = Utils.findRequiredView(source, R.id.freeHint, "field 'mFreeHint'");
    target.mOrderNum = Utils.findRequiredViewAsType(source, R.id.orderNum, "field 'mOrderNum'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    Reward2Activity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFreeHint = null;
    target.mOrderNum = null;
    target.mPrice = null;

    super.unbind();
  }
}
