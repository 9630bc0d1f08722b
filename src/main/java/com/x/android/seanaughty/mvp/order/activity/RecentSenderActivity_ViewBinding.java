/*
 * Binds RecentSenderActivity's list and refresh layout, and routes taps on the cancel and commit
 * views to the activity through debouncing listeners. The clicked views are kept in fields so that
 * unbind can detach their listeners. unbind does this after clearing the activity's fields and
 * then unbinds the parent; a second unbind throws.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class RecentSenderActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private RecentSenderActivity target;

  private View view2131296367;

  private View view2131296390;

  @UiThread
  public RecentSenderActivity_ViewBinding(RecentSenderActivity target) {
    // With no root given, the window's decor view is searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentSenderActivity_ViewBinding(final RecentSenderActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws, naming the quoted field, if the view is missing or is not a RecyclerView.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    view2131296367 = view;
    // A quick double tap reaches onCancelClicked only once, because debouncing drops the second
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "method 'onCommitClicked'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RecentSenderActivity target = this.target;
    // The first unbind nulls target, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mRefresh = null;

    // Detaching the listeners leaves the views with no reference to the activity after unbind.
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;

    super.unbind();
  }
}
