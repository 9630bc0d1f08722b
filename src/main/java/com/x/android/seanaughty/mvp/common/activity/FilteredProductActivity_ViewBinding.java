/*
 * Connects FilteredProductActivity to its layout. The constructor looks up each required view by
 * id, fills the activity's eight annotated fields, and installs click listeners that forward to
 * the activity's handlers. Where a handler takes a parameter, the clicked view is cast to TextView
 * or Button first. The clickable views are kept in fields so that unbind can remove their
 * listeners later. unbind clears the activity's view fields and these listeners, and it can
 * succeed only once.
 */
package com.x.android.seanaughty.mvp.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.widget.FilterPanel;

public class FilteredProductActivity_ViewBinding implements Unbinder {
  private FilteredProductActivity target;

  /**
   * These references exist only so that unbind can detach the click listeners; none of them is
   * exposed to the activity.
   */
  private View searchView;
  private View filterByBrandView;
  private View filterBySortView;
  private View filterByShopView;
  private View shopCarView;
  private View backView;

  @UiThread
  public FilteredProductActivity_ViewBinding(FilteredProductActivity target) {
    // Uses the window's decor view as the root, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilteredProductActivity_ViewBinding(final FilteredProductActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has another
    // type. The quoted text names the field in that error message.
    target.mFilterPanel = Utils.findRequiredViewAsType(source, R.id.filterPanel, "field 'mFilterPanel'", FilterPanel.class);
    target.mGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mBrandImg = Utils.findRequiredViewAsType(source, R.id.brandImg, "field 'mBrandImg'", ImageView.class);
    target.mSortImg = Utils.findRequiredViewAsType(source, R.id.sortImg, "field 'mSortImg'", ImageView.class);
    target.mShopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'mShopImg'", ImageView.class);
    target.mEmptyHint = Utils.findRequiredViewAsType(source, R.id.emptyHint, "field 'mEmptyHint'", TextView.class);
    // The search view is both a bound field and a click target, so it is looked up once, cast for
    // the field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearch' and method 'toSearch'");
    target.mSearch = Utils.castView(view, R.id.search, "field 'mSearch'", TextView.class);
    searchView = view;
    // DebouncingOnClickListener suppresses a click that arrives while the previous debounced click
    // is still pending on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearch(Utils.castParam(p0, "doClick", 0, "toSearch", 0, TextView.class));
      }
    });
    // The three filter buttons have no field of their own; only their listeners are bound, and
    // each handler receives the clicked view cast to Button.
    view = Utils.findRequiredView(source, R.id.filterByBrand, "method 'onFilterByBrandClicked'");
    filterByBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterByBrandClicked(Utils.castParam(p0, "doClick", 0, "onFilterByBrandClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.filterBySort, "method 'onFilterBySortClicked'");
    filterBySortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterBySortClicked(Utils.castParam(p0, "doClick", 0, "onFilterBySortClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.filterByShop, "method 'onFilterByShopClicked'");
    filterByShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterByShopClicked(Utils.castParam(p0, "doClick", 0, "onFilterByShopClicked", 0, Button.class));
      }
    });
    // The shop car and back handlers take no parameters, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.shopCar, "method 'toShopCar'");
    shopCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShopCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilteredProductActivity target = this.target;
    // A second call throws, because target is set to null right after the first check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields so that the activity no longer refers to the views once it is unbound.
    target.mFilterPanel = null;
    target.mGrid = null;
    target.mRefresh = null;
    target.mBrandImg = null;
    target.mSortImg = null;
    target.mShopImg = null;
    target.mEmptyHint = null;
    target.mSearch = null;

    // Removing the listeners stops the views from calling into the activity after unbinding, and
    // then the stored references are dropped.
    searchView.setOnClickListener(null);
    searchView = null;
    filterByBrandView.setOnClickListener(null);
    filterByBrandView = null;
    filterBySortView.setOnClickListener(null);
    filterBySortView = null;
    filterByShopView.setOnClickListener(null);
    filterByShopView = null;
    shopCarView.setOnClickListener(null);
    shopCarView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
