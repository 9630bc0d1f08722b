/*
 * Fills CollectionActivity's view fields by looking up views by id in a source view, and routes
 * clicks on the search view to onSearchClicked through a debouncing listener. The one-argument
 * constructor uses the window's decor view as the source, and the parent binding handles the base
 * class's views first. unbind reverses every step and can run only once.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class CollectionActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  /**
   * The target is held until unbind. Null here means the bindings were already cleared.
   */
  private CollectionActivity target;

  /**
   * The search view is kept only so that unbind can detach its click listener.
   */
  private View search;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is missing from the layout or has a
    // different view type.
    target.mSearchContent = Utils.findRequiredViewAsType(source, R.id.searchContent, "field 'mSearchContent'", EditText.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mShopGrid = Utils.findRequiredViewAsType(source, R.id.shopGrid, "field 'mShopGrid'", RecyclerView.class);
    target.mProductList = Utils.findRequiredViewAsType(source, R.id.productList, "field 'mProductList'", RecyclerView.class);
    target.mEmptyCollection = Utils.findRequiredViewAsType(source, R.id.emptyCollection, "field 'mEmptyCollection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'onSearchClicked'");
    search = view;
    // Rapid repeated taps are suppressed by the debouncing listener before onSearchClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CollectionActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchContent = null;
    target.mRefresh = null;
    target.mShopGrid = null;
    target.mProductList = null;
    target.mEmptyCollection = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the activity.
    search.setOnClickListener(null);
    search = null;

    // The parent's bindings are released after this class's own fields.
    super.unbind();
  }
}
