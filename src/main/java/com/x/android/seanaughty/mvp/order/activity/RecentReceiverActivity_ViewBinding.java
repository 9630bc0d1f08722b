/*
 * Wires RecentReceiverActivity's views and click handlers to the activity, and later undoes that
 * wiring. The constructor finds the search box, list and refresh layout and the search, cancel and
 * commit views in the given root. It keeps each clicked view in a field and gives it a debouncing
 * listener that calls the matching activity method. unbind clears the activity's fields and each
 * listener, then unbinds the parent; it can run only once.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class RecentReceiverActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private RecentReceiverActivity target;

  private View view2131296818;

  private View view2131296367;

  private View view2131296390;

  @UiThread
  public RecentReceiverActivity_ViewBinding(RecentReceiverActivity target) {
    // With no root given, the window's decor view is used, so every id is looked up across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentReceiverActivity_ViewBinding(final RecentReceiverActivity target, View source) {
    // The parent binding runs first and binds the title-bar views it handles.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted text names the field in that error.
    target.mSearchContent = Utils.findRequiredViewAsType(source, R.id.searchContent, "field 'mSearchContent'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'onSearchClicked'");
    // Kept so unbind can detach this listener later.
    view2131296818 = view;
    // Debouncing drops a click that comes right after one already handled, so a quick double tap
    // reaches onSearchClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    view2131296367 = view;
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
    RecentReceiverActivity target = this.target;
    // target is nulled by the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchContent = null;
    target.mList = null;
    target.mRefresh = null;

    // Removing the listeners stops the views from holding references back to the activity.
    view2131296818.setOnClickListener(null);
    view2131296818 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;

    // The parent is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}
