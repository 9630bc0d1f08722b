/*
 * ButterKnife binding for ActiveProductListActivity: the constructor looks up each annotated view
 * in the source view, assigns it to the activity's fields, and wires the back, search and shopCar
 * views to the matching click methods through DebouncingOnClickListener. The clicked views are
 * kept in fields so unbind can detach their listeners. unbind clears the target first, then every
 * field and listener, and a second call throws.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.widget.FilterPanel;

public class ActiveProductListActivity_ViewBinding implements Unbinder {
  private ActiveProductListActivity target;

  private View view2131296339;

  private View view2131296818;

  private View view2131296842;

  @UiThread
  public ActiveProductListActivity_ViewBinding(ActiveProductListActivity target) {
    // With no source given, binds against the activity window's decor view, so the content view
    // must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActiveProductListActivity_ViewBinding(final ActiveProductListActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when the id is missing from the layout, and the AsType ones
    // also check the view's class; the quoted text names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubTitle'", TextView.class);
    target.mFilter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'mFilter'", FilterPanel.class);
    target.mShopGrid = Utils.findRequiredViewAsType(source, R.id.shopGrid, "field 'mShopGrid'", RecyclerView.class);
    target.mProductList = Utils.findRequiredViewAsType(source, R.id.productList, "field 'mProductList'", RecyclerView.class);
    target.mEmptyHint = Utils.findRequiredView(source, R.id.emptyHint, "field 'mEmptyHint'");
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    view2131296339 = view;
    // DebouncingOnClickListener drops clicks arriving right after one it has just handled, so a
    // quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onSearchClicked'");
    view2131296818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.shopCar, "method 'onShopCarClicked'");
    view2131296842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopCarClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveProductListActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind always reaches the throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubTitle = null;
    target.mFilter = null;
    target.mShopGrid = null;
    target.mProductList = null;
    target.mEmptyHint = null;

    // Removing each listener drops its reference back to the activity.
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296818.setOnClickListener(null);
    view2131296818 = null;
    view2131296842.setOnClickListener(null);
    view2131296842 = null;
  }
}
