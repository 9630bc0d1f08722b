/*
 * Binds GoodsDetailActivity's product views from a root view using ButterKnife helpers and sends
 * taps on nine views to the activity's handlers. The TitleBarActivity binding runs first, then
 * every id is looked up, and any missing or wrongly typed view makes construction throw. Five
 * views are both fields and click targets and take one lookup followed by a cast; minusBuyCount,
 * addBuyCount, toIndex and shopCarLayout only get listeners. unbind() may run once: it nulls the
 * twenty-eight fields, detaches the nine listeners, then unbinds the superclass.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;
import com.x.android.seanaughty.widget.AutofitGridView;
import com.x.android.seanaughty.widget.Banner;

public class GoodsDetailActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  /**
   * Non-null from construction until unbind(); a null value makes any further unbind() throw.
   */
  private GoodsDetailActivity target;

  /**
   * The nine View fields from here down hold the views that were given click listeners; unbind()
   * is their only reader and uses them to remove those listeners.
   */
  private View view2131296389;

  private View view2131296320;

  private View view2131296548;

  private View view2131296549;

  private View view2131296550;

  private View view2131296650;

  private View view2131296317;

  private View view2131296916;

  private View view2131296844;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // Binds against the window's decor view, so ids anywhere in the activity's window resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    // Title-bar bindings are made before any of this class's lookups.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType finds the id under source and casts it. If the view is absent or not
    // of the given type, it throws IllegalStateException naming the quoted field; for example, it
    // throws if covers were not a Banner.
    target.mCovers = Utils.findRequiredViewAsType(source, R.id.covers, "field 'mCovers'", Banner.class);
    target.mTags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'mTags'", AutofitGridView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mLimitDiscount = Utils.findRequiredViewAsType(source, R.id.limitDiscount, "field 'mLimitDiscount'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mOriginPrice = Utils.findRequiredViewAsType(source, R.id.originPrice, "field 'mOriginPrice'", TextView.class);
    target.mSku = Utils.findRequiredViewAsType(source, R.id.sku, "field 'mSku'", TextView.class);
    target.mStockStatus = Utils.findRequiredViewAsType(source, R.id.stockStatus, "field 'mStockStatus'", TextView.class);
    target.mWeight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'mWeight'", TextView.class);
    target.mWeight2 = Utils.findRequiredViewAsType(source, R.id.weight2, "field 'mWeight2'", TextView.class);
    target.mValidDate = Utils.findRequiredViewAsType(source, R.id.validDate, "field 'mValidDate'", TextView.class);
    target.mBuyCount = Utils.findRequiredViewAsType(source, R.id.buyCount, "field 'mBuyCount'", TextView.class);
    target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.bannerIndicator, "field 'mBannerIndicator'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mShopCarCount = Utils.findRequiredViewAsType(source, R.id.shopCarCount, "field 'mShopCarCount'", TextView.class);
    // One lookup serves both the field and the listener: findRequiredView gets the view, castView
    // checks that it is a TextView for mCollection, and the same View is then stored and given the
    // click handler.
    view = Utils.findRequiredView(source, R.id.collection, "field 'mCollection' and method 'onCollectionClicked'");
    target.mCollection = Utils.castView(view, R.id.collection, "field 'mCollection'", TextView.class);
    view2131296389 = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself on the main thread,
    // so a double tap on this view calls onCollectionClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.addShopCar, "field 'mAddShopCar' and method 'onAddShopCarClicked'");
    target.mAddShopCar = Utils.castView(view, R.id.addShopCar, "field 'mAddShopCar'", Button.class);
    view2131296320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddShopCarClicked();
      }
    });
    // mLimitDiscountLayout is declared as a plain View, so it is fetched with findRequiredView and
    // no cast.
    target.mLimitDiscountLayout = Utils.findRequiredView(source, R.id.limitDiscountLayout, "field 'mLimitDiscountLayout'");
    target.mProperties = Utils.findRequiredViewAsType(source, R.id.properties, "field 'mProperties'", RecyclerView.class);
    // img_1 to img_3 follow the same pattern as collection: each image is typed into img1, img2 or
    // img3, and its tap goes to lingquan1, lingquan2 or lingquan3 in turn.
    view = Utils.findRequiredView(source, R.id.img_1, "field 'img1' and method 'lingquan1'");
    target.img1 = Utils.castView(view, R.id.img_1, "field 'img1'", ImageView.class);
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lingquan1();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_2, "field 'img2' and method 'lingquan2'");
    target.img2 = Utils.castView(view, R.id.img_2, "field 'img2'", ImageView.class);
    view2131296549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lingquan2();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_3, "field 'img3' and method 'lingquan3'");
    target.img3 = Utils.castView(view, R.id.img_3, "field 'img3'", ImageView.class);
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lingquan3();
      }
    });
    // tv1 to tv3 and ll_yhq are fields only and get no listener.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.ll_yhq = Utils.findRequiredViewAsType(source, R.id.ll_yhq, "field 'll_yhq'", LinearLayout.class);
    // The views from here on have no target field; each is held in a View field only so that
    // unbind() can clear its listener.
    view = Utils.findRequiredView(source, R.id.minusBuyCount, "method 'onMinusBuyCountClicked'");
    view2131296650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinusBuyCountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.addBuyCount, "method 'onAddBuyCountClicked'");
    view2131296317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBuyCountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.toIndex, "method 'toIndex'");
    view2131296916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toIndex();
      }
    });
    view = Utils.findRequiredView(source, R.id.shopCarLayout, "method 'onShopCarLayoutClicked'");
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopCarLayoutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // Guards against a second unbind(), which would otherwise call setOnClickListener on View
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the work below, so from this point on the guard rejects any later
    // call.
    this.target = null;

    target.mCovers = null;
    target.mTags = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mLimitDiscount = null;
    target.mPrice = null;
    target.mOriginPrice = null;
    target.mSku = null;
    target.mStockStatus = null;
    target.mWeight = null;
    target.mWeight2 = null;
    target.mValidDate = null;
    target.mBuyCount = null;
    target.mBannerIndicator = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mShopCarCount = null;
    target.mCollection = null;
    target.mAddShopCar = null;
    target.mLimitDiscountLayout = null;
    target.mProperties = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.ll_yhq = null;

    // Every listener captured target, so removing them releases the activity from these views;
    // nulling the fields drops this binding's own references.
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296320.setOnClickListener(null);
    view2131296320 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131296549.setOnClickListener(null);
    view2131296549 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296650.setOnClickListener(null);
    view2131296650 = null;
    view2131296317.setOnClickListener(null);
    view2131296317 = null;
    view2131296916.setOnClickListener(null);
    view2131296916 = null;
    view2131296844.setOnClickListener(null);
    view2131296844 = null;

    // Superclass unbinding comes last, mirroring the constructor.
    super.unbind();
  }
}
