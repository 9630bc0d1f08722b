/*
 * Binds SortProductActivity's sub-category list, filter panel and product list after the
 * TitleBarActivity binding has run. unbind() nulls those three fields once, then unbinds the
 * superclass. No click listeners are set, so no views need to be stored.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;
import com.x.android.seanaughty.widget.FilterPanel;

public class SortProductActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private SortProductActivity target;

  @UiThread
  public SortProductActivity_ViewBinding(SortProductActivity target) {
    // The window's decor view serves as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SortProductActivity_ViewBinding(SortProductActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mSortList = Utils.findRequiredViewAsType(source, R.id.sortList, "field 'mSortList'", RecyclerView.class);
    target.mFilterPanel = Utils.findRequiredViewAsType(source, R.id.filterPanel, "field 'mFilterPanel'", FilterPanel.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SortProductActivity target = this.target;
    // A second unbind() throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSortList = null;
    target.mFilterPanel = null;
    target.mList = null;

    super.unbind();
  }
}
