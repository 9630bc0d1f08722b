/*
 * Binds MainFragment's view fields and click handlers to views in a source layout, and reverses
 * that in unbind. The constructor looks up each id with ButterKnife's Utils helpers; each
 * description string names the field or method in the error raised when a view is missing. It
 * keeps eight clickable views in its own fields so that unbind can later detach their listeners.
 * Each click passes through a DebouncingOnClickListener, which drops repeat clicks that come
 * before it resets, and then calls a handler on the fragment. unbind can run only once: it clears
 * target first, so a second call throws IllegalStateException.
 */
package com.x.android.seanaughty.mvp.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.widget.Banner;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings are already cleared.
   */
  private MainFragment target;

  /**
   * This field and the seven view fields after it are kept only so that unbind can remove their
   * click listeners.
   */
  private View limitDiscountTitleView;

  private View brandActivityView;

  private View scanView;

  private View toMessageView;

  private View shopCarView;

  private View offlineShopLayoutView;

  private View brandLayoutView;

  private View searchView;

  /**
   * Must run on the main thread, because it looks up views and sets listeners on them.
   */
  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Reused as a scratch variable for each view that gets a click listener.
    View view;
    target.mMessageUnread = Utils.findRequiredViewAsType(source, R.id.messageUnread, "field 'mMessageUnread'", TextView.class);
    target.mHotLayout = Utils.findRequiredView(source, R.id.hotLayout, "field 'mHotLayout'");
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mSlogan = Utils.findRequiredViewAsType(source, R.id.slogan, "field 'mSlogan'", TextSwitcher.class);
    // limitDiscountTitle is both a fragment field and a click target, so the one View is assigned
    // to the fragment, to the local field, and to the listener.
    view = Utils.findRequiredView(source, R.id.limitDiscountTitle, "field 'mLimitDiscountTitle' and method 'onLimitDiscountTitleClicked'");
    target.mLimitDiscountTitle = view;
    limitDiscountTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLimitDiscountTitleClicked();
      }
    });
    target.mOfflineStoreList = Utils.findRequiredViewAsType(source, R.id.offlineStoreList, "field 'mOfflineStoreList'", RecyclerView.class);
    target.mDiscountList = Utils.findRequiredViewAsType(source, R.id.discountList, "field 'mDiscountList'", RecyclerView.class);
    target.mActiveList = Utils.findRequiredViewAsType(source, R.id.activeList, "field 'mActiveList'", RecyclerView.class);
    target.mBrandList = Utils.findRequiredViewAsType(source, R.id.brandList, "field 'mBrandList'", RecyclerView.class);
    target.mVoucherBg = Utils.findRequiredViewAsType(source, R.id.voucherBg, "field 'mVoucherBg'", ImageView.class);
    target.mVoucher1 = Utils.findRequiredViewAsType(source, R.id.voucher1, "field 'mVoucher1'", ImageView.class);
    target.mVoucher2 = Utils.findRequiredViewAsType(source, R.id.voucher2, "field 'mVoucher2'", ImageView.class);
    target.mVoucher3 = Utils.findRequiredViewAsType(source, R.id.voucher3, "field 'mVoucher3'", ImageView.class);
    target.mVoucher4 = Utils.findRequiredViewAsType(source, R.id.voucher4, "field 'mVoucher4'", ImageView.class);
    target.mVoucher5 = Utils.findRequiredViewAsType(source, R.id.voucher5, "field 'mVoucher5'", ImageView.class);
    target.mVoucherLayout = Utils.findRequiredView(source, R.id.voucherLayout, "field 'mVoucherLayout'");
    target.mVoucherActive1 = Utils.findRequiredView(source, R.id.voucherActive1, "field 'mVoucherActive1'");
    target.mVoucherActive2 = Utils.findRequiredView(source, R.id.voucherActive2, "field 'mVoucherActive2'");
    view = Utils.findRequiredView(source, R.id.brandActivity, "field 'brandActivity' and method 'onAllBrandActivity'");
    // The view is fetched as a plain View so the same object can get the listener, and castView
    // then checks that it is a LinearLayout before assigning the field.
    target.brandActivity = Utils.castView(view, R.id.brandActivity, "field 'brandActivity'", LinearLayout.class);
    brandActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllBrandActivity();
      }
    });
    target.brandActivityList = Utils.findRequiredViewAsType(source, R.id.brandActivityList, "field 'brandActivityList'", RecyclerView.class);
    // This view and the ones after it only carry click methods, so no fragment field is set for
    // them; they are kept only in this object's fields.
    view = Utils.findRequiredView(source, R.id.scan, "method 'onScanClicked'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.toMessage, "method 'onToMessageClicked'");
    toMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToMessageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.shopCar, "method 'onShopCarClicked'");
    shopCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopCarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.offlineShopLayout, "method 'onOfflineShopLayoutClicked'");
    offlineShopLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfflineShopLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.brandLayout, "method 'onBrandLayoutClicked'");
    brandLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrandLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onSearchClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // Guards against a second unbind, because target is the only sign that bindings still exist.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above already fails if anything below
    // throws.
    this.target = null;

    // Nulls every fragment field the constructor set, so the fragment no longer holds views after
    // the unbind.
    target.mMessageUnread = null;
    target.mHotLayout = null;
    target.mBanner = null;
    target.mSlogan = null;
    target.mLimitDiscountTitle = null;
    target.mOfflineStoreList = null;
    target.mDiscountList = null;
    target.mActiveList = null;
    target.mBrandList = null;
    target.mVoucherBg = null;
    target.mVoucher1 = null;
    target.mVoucher2 = null;
    target.mVoucher3 = null;
    target.mVoucher4 = null;
    target.mVoucher5 = null;
    target.mVoucherLayout = null;
    target.mVoucherActive1 = null;
    target.mVoucherActive2 = null;
    target.brandActivity = null;
    target.brandActivityList = null;

    // Each anonymous listener holds the fragment, so removing the listeners drops that reference
    // from the views.
    limitDiscountTitleView.setOnClickListener(null);
    limitDiscountTitleView = null;
    brandActivityView.setOnClickListener(null);
    brandActivityView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    toMessageView.setOnClickListener(null);
    toMessageView = null;
    shopCarView.setOnClickListener(null);
    shopCarView = null;
    offlineShopLayoutView.setOnClickListener(null);
    offlineShopLayoutView = null;
    brandLayoutView.setOnClickListener(null);
    brandLayoutView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
