/*
 * Binds the coupon selection screen: the list is assigned to the activity, view1 calls cancel and
 * textView2 calls commit. The clicked views are kept in fields only so unbind can remove their
 * listeners, which drops each listener's hold on the activity.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class SelectCouponActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private SelectCouponActivity target;

  private View view1View;
  private View textView2View;

  @UiThread
  public SelectCouponActivity_ViewBinding(SelectCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCouponActivity_ViewBinding(final SelectCouponActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view1, "method 'cancel'");
    view1View = view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // quick double tap on either button runs its method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView2, "method 'commit'");
    textView2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    SelectCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;

    // The listeners are removed before the base unbind so no click can reach an unbound activity.
    view1View.setOnClickListener(null);
    view1View = null;
    textView2View.setOnClickListener(null);
    textView2View = null;

    super.unbind();
  }
}
