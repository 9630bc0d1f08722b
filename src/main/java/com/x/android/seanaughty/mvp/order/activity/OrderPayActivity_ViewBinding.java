/*
 * Binds OrderPayActivity's annotated fields to views under a root view, and wires listeners that
 * forward events to its handler methods. The constructor finds each view by id and casts it to the
 * field's type. It also keeps every view that received a listener, so that unbind can detach it.
 * Radio buttons forward their new checked state; layout rows and the commit button use
 * DebouncingOnClickListener. Superclass binding runs first on construction and last on unbind.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class OrderPayActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings are already gone.
   */
  private OrderPayActivity target;

  /**
   * These references exist only so unbind can remove the listeners; the activity's own fields are
   * cleared separately.
   */
  private View wechatPayView;
  private View walletPayView;
  private View alipayView;
  private View commitView;
  private View alipayLayoutView;
  private View wechatLayoutView;
  private View walletLayoutView;
  private View toIndexView;
  private View toOrderView;
  private View toShoppingCartView;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
    // The superclass binds its own fields before this class binds the payment views.
    super(target, source);

    this.target = target;

    View view;
    // The description string names the field, so a missing view or one of the wrong type fails at
    // bind time with that name.
    target.mWelcome = Utils.findRequiredViewAsType(source, R.id.welcome, "field 'mWelcome'", TextView.class);
    target.mOrderPayHint = Utils.findRequiredViewAsType(source, R.id.orderPayHint, "field 'mOrderPayHint'", TextView.class);
    target.mPriceCount = Utils.findRequiredViewAsType(source, R.id.priceCount, "field 'mPriceCount'", TextView.class);
    target.mWalletRemain = Utils.findRequiredViewAsType(source, R.id.walletRemain, "field 'mWalletRemain'", TextView.class);
    target.mPayByOfflineList = Utils.findRequiredViewAsType(source, R.id.payByOffline, "field 'mPayByOfflineList'", RecyclerView.class);
    // Found and cast in two steps because the same view needs both the field and a listener; the
    // description names both.
    view = Utils.findRequiredView(source, R.id.wechatPay, "field 'mWechatPay' and method 'selectWechatPay'");
    target.mWechatPay = Utils.castView(view, R.id.wechatPay, "field 'mWechatPay'", RadioButton.class);
    wechatPayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // p1 is the new checked state passed straight through, so selectWechatPay also receives
      // false when a sibling handler unchecks this button.
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectWechatPay(p1);
      }
    });
    // Kept as a plain View with no cast, since only its visibility is changed.
    target.mWalletUnEnough = Utils.findRequiredView(source, R.id.walletUnEnough, "field 'mWalletUnEnough'");
    view = Utils.findRequiredView(source, R.id.walletPay, "field 'mWalletPay' and method 'selectWalletPay'");
    target.mWalletPay = Utils.castView(view, R.id.walletPay, "field 'mWalletPay'", RadioButton.class);
    walletPayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectWalletPay(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay, "field 'mAlipay' and method 'selectAlipay'");
    target.mAlipay = Utils.castView(view, R.id.alipay, "field 'mAlipay'", RadioButton.class);
    alipayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectAlipay(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'onViewClicked'");
    target.mCommit = Utils.castView(view, R.id.commit, "field 'mCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener ignores a second click arriving before the first has been
      // handled, so a rapid double tap calls onViewClicked once.
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mCurrencyHint = Utils.findRequiredViewAsType(source, R.id.currencyHint, "field 'mCurrencyHint'", TextView.class);
    // Layout rows have no field in the activity, only a listener, so just the view reference is
    // kept.
    view = Utils.findRequiredView(source, R.id.alipayLayout, "method 'onAlipayLayoutClicked'");
    alipayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlipayLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechatLayout, "method 'onWechatLayoutClicked'");
    wechatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.walletLayout, "method 'onWalletLayoutClicked'");
    walletLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalletLayoutClicked();
      }
    });
    // The three navigation buttons follow the same pattern, each forwarding to the activity method
    // of the same name.
    view = Utils.findRequiredView(source, R.id.toIndex, "method 'toIndex'");
    toIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toIndex();
      }
    });
    view = Utils.findRequiredView(source, R.id.toOrder, "method 'toOrder'");
    toOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.toShoppingCart, "method 'toShoppingCart'");
    toShoppingCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShoppingCart();
      }
    });
  }

  @Override
  public void unbind() {
    OrderPayActivity target = this.target;
    // target was nulled by the first call, so a second unbind throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind; after this, the three
    // radio buttons have their checked listeners removed.
    target.mWelcome = null;
    target.mOrderPayHint = null;
    target.mPriceCount = null;
    target.mWalletRemain = null;
    target.mPayByOfflineList = null;
    target.mWechatPay = null;
    target.mWalletUnEnough = null;
    target.mWalletPay = null;
    target.mAlipay = null;
    target.mCommit = null;
    target.mCurrencyHint = null;

    ((CompoundButton) wechatPayView).setOnCheckedChangeListener(null);
    wechatPayView = null;
    ((CompoundButton) walletPayView).setOnCheckedChangeListener(null);
    walletPayView = null;
    ((CompoundButton) alipayView).setOnCheckedChangeListener(null);
    alipayView = null;
    // Each clickable view loses its listener before its reference is dropped, so no click can
    // reach the activity after unbind.
    commitView.setOnClickListener(null);
    commitView = null;
    alipayLayoutView.setOnClickListener(null);
    alipayLayoutView = null;
    wechatLayoutView.setOnClickListener(null);
    wechatLayoutView = null;
    walletLayoutView.setOnClickListener(null);
    walletLayoutView = null;
    toIndexView.setOnClickListener(null);
    toIndexView = null;
    toOrderView.setOnClickListener(null);
    toOrderView = null;
    toShoppingCartView.setOnClickListener(null);
    toShoppingCartView = null;

    // Superclass unbind runs last, the reverse of the constructor, where it ran first.
    super.unbind();
  }
}
