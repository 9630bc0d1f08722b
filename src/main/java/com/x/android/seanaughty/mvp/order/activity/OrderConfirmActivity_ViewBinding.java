/*
 * Binds the views of the order confirmation screen to fields of OrderConfirmActivity and routes
 * their clicks to its handler methods through ButterKnife's Utils lookups, then undoes all of it
 * in unbind. The constructor must run on the UI thread before the activity reads any bound field.
 * unbind must be called at most once, and only after construction.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class OrderConfirmActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  /**
   * Holds the activity until unbind; null marks the bindings as cleared, which is what unbind
   * checks to reject a second call.
   */
  private OrderConfirmActivity target;

  /**
   * This field and the five like it keep each view that got a click listener, so that unbind can
   * detach that listener; they are set in the constructor and nulled in unbind.
   */
  private View view2131296390;

  private View view2131296334;

  private View view2131296467;

  private View view2131296784;

  private View view2131296339;

  private View view2131296783;

  /**
   * Uses the window's decor view as the lookup root, so every id is searched across the whole
   * activity layout.
   */
  @UiThread
  public OrderConfirmActivity_ViewBinding(OrderConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderConfirmActivity_ViewBinding(final OrderConfirmActivity target, View source) {
    // The superclass binds its own views first, from the same source root, before this class binds
    // the order screen's views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting the description string when the id is
    // absent, and castView throws when the view is not a TextView. Lookup and cast are split so
    // that the same view can also receive a listener.
    view = Utils.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'onCommitClick'");
    target.mCommit = Utils.castView(view, R.id.commit, "field 'mCommit'", TextView.class);
    view2131296390 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a rapid second
    // tap does not call onCommitClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClick();
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one step and fails in the same ways.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.area, "field 'mArea' and method 'onAreaClick'");
    target.mArea = Utils.castView(view, R.id.area, "field 'mArea'", TextView.class);
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAreaClick();
      }
    });
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", EditText.class);
    target.mIdCard = Utils.findRequiredViewAsType(source, R.id.idCard, "field 'mIdCard'", EditText.class);
    target.mSaveReceiveInfoCheck = Utils.findRequiredViewAsType(source, R.id.saveReceiveInfoCheck, "field 'mSaveReceiveInfoCheck'", CheckBox.class);
    target.mSenderName = Utils.findRequiredViewAsType(source, R.id.senderName, "field 'mSenderName'", EditText.class);
    target.mSenderPhone = Utils.findRequiredViewAsType(source, R.id.senderPhone, "field 'mSenderPhone'", EditText.class);
    target.mSenderAddress = Utils.findRequiredViewAsType(source, R.id.senderAddress, "field 'mSenderAddress'", EditText.class);
    target.mSaveSendInfoCheck = Utils.findRequiredViewAsType(source, R.id.saveSendInfoCheck, "field 'mSaveSendInfoCheck'", CheckBox.class);
    target.mOrderList = Utils.findRequiredViewAsType(source, R.id.orderList, "field 'mOrderList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.expressFee, "field 'mExpressFee' and method 'onExpressFeeClick'");
    target.mExpressFee = Utils.castView(view, R.id.expressFee, "field 'mExpressFee'", TextView.class);
    view2131296467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpressFeeClick();
      }
    });
    target.mFeeCount = Utils.findRequiredViewAsType(source, R.id.feeCount, "field 'mFeeCount'", TextView.class);
    target.mActualPay = Utils.findRequiredViewAsType(source, R.id.actualPay, "field 'mActualPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recentSender, "field 'recentSender' and method 'onRecentSender'");
    target.recentSender = Utils.castView(view, R.id.recentSender, "field 'recentSender'", TextView.class);
    view2131296784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecentSender();
      }
    });
    target.tv_xgc = Utils.findRequiredViewAsType(source, R.id.tv_xgc, "field 'tv_xgc'", TextView.class);
    // Back and recentReceiver bind only a click method and no activity field, so the stored
    // listener view is their only reference here.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.recentReceiver, "method 'onRecentReceiverClicked'");
    view2131296783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecentReceiverClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrderConfirmActivity target = this.target;
    // A second unbind fails here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommit = null;
    target.mName = null;
    target.mPhone = null;
    target.mArea = null;
    target.mAddress = null;
    target.mIdCard = null;
    target.mSaveReceiveInfoCheck = null;
    target.mSenderName = null;
    target.mSenderPhone = null;
    target.mSenderAddress = null;
    target.mSaveSendInfoCheck = null;
    target.mOrderList = null;
    target.mExpressFee = null;
    target.mFeeCount = null;
    target.mActualPay = null;
    target.recentSender = null;
    target.tv_xgc = null;

    // Clearing each listener drops the anonymous listener that captured the final target, so the
    // views no longer keep the activity reachable after unbind.
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
    view2131296784.setOnClickListener(null);
    view2131296784 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296783.setOnClickListener(null);
    view2131296783 = null;

    // Runs last, so the superclass clears its own bindings only after this class has cleared its
    // fields.
    super.unbind();
  }
}
