/*
 * Binds MjActivity's views and its back-button click by id. The constructor looks up each required
 * view, failing if one is missing, and stores it in the activity's fields. unbind clears those
 * fields and the click listener, and may run only once.
 */
package com.x.android.seanaughty.mvp.nps.activity;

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

public class MjActivity_ViewBinding implements Unbinder {
  private MjActivity target;

  private View backView;

  @UiThread
  public MjActivity_ViewBinding(MjActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MjActivity_ViewBinding(final MjActivity target, View source) {
    this.target = target;

    target.mjContent = Utils.findRequiredViewAsType(source, R.id.mjContent, "field 'mjContent'", TextView.class);
    target.mProductList = Utils.findRequiredViewAsType(source, R.id.productList, "field 'mProductList'", RecyclerView.class);
    target.mFilter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'mFilter'", FilterPanel.class);
    target.mEmptyHint = Utils.findRequiredView(source, R.id.emptyHint, "field 'mEmptyHint'");
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    backView = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // calls onBackClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MjActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mjContent = null;
    target.mProductList = null;
    target.mFilter = null;
    target.mEmptyHint = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
