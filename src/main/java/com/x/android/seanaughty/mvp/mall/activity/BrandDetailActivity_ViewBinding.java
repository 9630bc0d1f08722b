/*
 * Binds BrandDetailActivity's list, refresh layout, sort icons, shop header and filter views from
 * a root view using ButterKnife helpers. It also sends taps on five views to the activity's
 * handler methods. The constructors let the TitleBarActivity binding bind its part first, then
 * look up each id in turn, so a missing or wrongly typed view stops construction. unbind() undoes
 * all of this once: it nulls the activity's fields, detaches the stored listeners and finally
 * unbinds the superclass, and any later call throws.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class BrandDetailActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind(); a null value is how a second unbind() is
   * detected.
   */
  private BrandDetailActivity target;

  /**
   * This field and the four below keep each view that got a click listener, so that unbind() can
   * remove it; unbind() is their only reader.
   */
  private View view2131296485;

  private View view2131296452;

  private View view2131296380;

  private View view2131296488;

  private View view2131296490;

  @UiThread
  public BrandDetailActivity_ViewBinding(BrandDetailActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's window can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrandDetailActivity_ViewBinding(final BrandDetailActivity target, View source) {
    // Runs first so the title-bar views are bound before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the quoted field or method, when
    // the id is absent or the view has a different type.
    target.mList = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mList'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mPriceDown = Utils.findRequiredViewAsType(source, R.id.priceDown, "field 'mPriceDown'", ImageView.class);
    target.mPriceUp = Utils.findRequiredViewAsType(source, R.id.priceUp, "field 'mPriceUp'", ImageView.class);
    target.mShopCover = Utils.findRequiredViewAsType(source, R.id.shopCover, "field 'mShopCover'", ImageView.class);
    target.mFilterSellCount = Utils.findRequiredViewAsType(source, R.id.filterSellCount, "field 'mFilterSellCount'", TextView.class);
    target.mFilterNewProduct = Utils.findRequiredViewAsType(source, R.id.filterNewProduct, "field 'mFilterNewProduct'", TextView.class);
    // The whole new-product layout takes the tap, as the price and sales layouts do.
    view = Utils.findRequiredView(source, R.id.filterNewProductLayout, "method 'onFilterNewProductClicked'");
    view2131296485 = view;
    // DebouncingOnClickListener passes a click on to doClick, then drops further clicks until it
    // re-enables itself on the main thread, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterNewProductClicked();
      }
    });
    target.mShopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'mShopName'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    // emptyHint is both a field and a click target: one lookup feeds mEmptyHint, which is kept as
    // a plain View with no cast, and also the listener.
    view = Utils.findRequiredView(source, R.id.emptyHint, "field 'mEmptyHint' and method 'emptyHint'");
    target.mEmptyHint = view;
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyHint();
      }
    });
    // clearFilter, filterPriceLayout, filterSellCountLayout and filterNewProductLayout have no
    // target field. Their views are kept only so unbind() can detach the listeners.
    view = Utils.findRequiredView(source, R.id.clearFilter, "method 'clearFilter'");
    view2131296380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterPriceLayout, "method 'onFilterPriceLayoutClicked'");
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterPriceLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterSellCountLayout, "method 'onFilterSellCountLayoutClicked'");
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterSellCountLayoutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BrandDetailActivity target = this.target;
    // A second unbind() fails here instead of reaching the already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mRefresh = null;
    target.mPriceDown = null;
    target.mPriceUp = null;
    target.mShopCover = null;
    target.mFilterSellCount = null;
    target.mFilterNewProduct = null;
    target.mShopName = null;
    target.mDescription = null;
    target.mEmptyHint = null;

    // Each anonymous listener holds the activity captured as target, so detaching the listeners
    // stops these views from keeping the activity reachable.
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
    view2131296380.setOnClickListener(null);
    view2131296380 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296490.setOnClickListener(null);
    view2131296490 = null;

    // The superclass is unbound last, the reverse of the constructor's order.
    super.unbind();
  }
}
