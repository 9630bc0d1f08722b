/*
 * Connects MallProductListFragment to its layout. The constructor looks up the poster, the filter
 * panel, the type grid and the product list by id and stores them in the fragment's fields; unbind
 * sets them back to null. No click handlers are bound here.
 */
package com.x.android.seanaughty.mvp.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.widget.FilterPanel;

public class MallProductListFragment_ViewBinding implements Unbinder {
  private MallProductListFragment target;

  @UiThread
  public MallProductListFragment_ViewBinding(MallProductListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing from the layout or has a different type.
    target.mPosters = Utils.findRequiredViewAsType(source, R.id.posters, "field 'mPosters'", ImageView.class);
    target.mFilter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'mFilter'", FilterPanel.class);
    target.mTypeGrid = Utils.findRequiredViewAsType(source, R.id.typeGrid, "field 'mTypeGrid'", RecyclerView.class);
    target.mProductList = Utils.findRequiredViewAsType(source, R.id.productList, "field 'mProductList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallProductListFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPosters = null;
    target.mFilter = null;
    target.mTypeGrid = null;
    target.mProductList = null;
  }
}
