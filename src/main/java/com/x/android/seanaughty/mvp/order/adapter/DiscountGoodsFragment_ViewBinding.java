/*
 * Connects a discount-goods fragment's title, cover, prices, change limit and tag grid to its
 * fields, and routes clicks on changeNow to onViewClicked. It implements Unbinder itself with no
 * parent binding, so only the root-taking constructor exists and unbind must release everything,
 * including the listener.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.widget.AutofitGridView;

public class DiscountGoodsFragment_ViewBinding implements Unbinder {
  private DiscountGoodsFragment target;

  private View changeNowView;

  @UiThread
  public DiscountGoodsFragment_ViewBinding(final DiscountGoodsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or holds another view type, so a layout change
    // has to keep all six views and their types.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mOriginPrice = Utils.findRequiredViewAsType(source, R.id.originPrice, "field 'mOriginPrice'", TextView.class);
    target.mChangeLimit = Utils.findRequiredViewAsType(source, R.id.changeLimit, "field 'mChangeLimit'", TextView.class);
    target.mTags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'mTags'", AutofitGridView.class);
    view = Utils.findRequiredView(source, R.id.changeNow, "method 'onViewClicked'");
    changeNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountGoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mCover = null;
    target.mPrice = null;
    target.mOriginPrice = null;
    target.mChangeLimit = null;
    target.mTags = null;

    // Removing the listener breaks its captured reference to the fragment; changeNowView is held
    // in a field solely for this step.
    changeNowView.setOnClickListener(null);
    changeNowView = null;
  }
}
