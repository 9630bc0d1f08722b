/*
 * Connects a ProductFilterFragment to its inflated views. On construction it looks up the grid
 * field and the reset, commit and background views; a missing one makes the lookup fail. Each of
 * the three clickable views gets a debouncing listener that calls the matching fragment handler.
 * unbind() reverses all of this, and it may be called only once.
 */
package com.x.android.seanaughty.mvp.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.widget.AutofitGridView;

public class ProductFilterFragment_ViewBinding implements Unbinder {
  private ProductFilterFragment target;

  /**
   * The three view fields keep the clickable views, so that unbind() can remove their listeners.
   */
  private View view2131296794;

  private View view2131296390;

  private View view2131296341;

  @UiThread
  public ProductFilterFragment_ViewBinding(final ProductFilterFragment target, View source) {
    this.target = target;

    View view;
    target.mGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", AutofitGridView.class);
    view = Utils.findRequiredView(source, R.id.reset, "method 'onResetClicked'");
    view2131296794 = view;
    // The debouncing listener drops a click that follows another one too closely, so a rapid
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onResetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "method 'onCommitClicked'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.background, "method 'onBackgroundClicked'");
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackgroundClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFilterFragment target = this.target;
    // A second unbind() fails here, because the target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGrid = null;

    // Clearing the listeners drops their references to the fragment, and nulling the fields drops
    // the references to the views.
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
  }
}
