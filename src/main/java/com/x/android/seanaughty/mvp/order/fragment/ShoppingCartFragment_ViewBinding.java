/*
 * Connects ShoppingCartFragment to its layout. The constructor looks up each required view in
 * source by id, assigns it to the matching fragment field and wires the commit and toIndex views
 * through debouncing click listeners to onCommitClicked and onToIndexClicked. unbind reverses
 * this, clearing the fields and detaching both listeners, and may run only once.
 */
package com.x.android.seanaughty.mvp.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;

public class ShoppingCartFragment_ViewBinding implements Unbinder {
  private ShoppingCartFragment target;

  /**
   * Holds the commit view so unbind can remove its click listener.
   */
  private View view2131296390;

  /**
   * Holds the toIndex view so unbind can remove its click listener.
   */
  private View view2131296916;

  @UiThread
  public ShoppingCartFragment_ViewBinding(final ShoppingCartFragment target, View source) {
    this.target = target;

    View view;
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mRefresh2 = Utils.findRequiredViewAsType(source, R.id.refresh2, "field 'mRefresh2'", SmartRefreshLayout.class);
    target.mCartLayout = Utils.findRequiredView(source, R.id.cartLayout, "field 'mCartLayout'");
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mExpressFee = Utils.findRequiredViewAsType(source, R.id.expressFee, "field 'mExpressFee'", TextView.class);
    target.mDiscountFee = Utils.findRequiredViewAsType(source, R.id.discountFee, "field 'mDiscountFee'", TextView.class);
    target.mPriceCount = Utils.findRequiredViewAsType(source, R.id.priceCount, "field 'mPriceCount'", TextView.class);
    target.mSelectAll = Utils.findRequiredViewAsType(source, R.id.selectAll, "field 'mSelectAll'", CheckBox.class);
    // One lookup serves both the mCommit field and its click handler, so the message names both.
    view = Utils.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'onCommitClicked'");
    target.mCommit = Utils.castView(view, R.id.commit, "field 'mCommit'", TextView.class);
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClicked();
      }
    });
    target.mSlogan = Utils.findRequiredViewAsType(source, R.id.slogan, "field 'mSlogan'", TextView.class);
    // toIndex has no field; the view is kept only for its click listener.
    view = Utils.findRequiredView(source, R.id.toIndex, "method 'onToIndexClicked'");
    view2131296916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToIndexClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartFragment target = this.target;
    // A second call throws, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so they no longer point to the views after unbind.
    target.mRefresh = null;
    target.mRefresh2 = null;
    target.mCartLayout = null;
    target.mList = null;
    target.mExpressFee = null;
    target.mDiscountFee = null;
    target.mPriceCount = null;
    target.mSelectAll = null;
    target.mCommit = null;
    target.mSlogan = null;

    // Listeners are detached before the held views are dropped.
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296916.setOnClickListener(null);
    view2131296916 = null;
  }
}
