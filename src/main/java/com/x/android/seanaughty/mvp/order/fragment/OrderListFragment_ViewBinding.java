/*
 * Connects OrderListFragment to its inflated layout. It finds the search box, list, refresh
 * layout, pay bar and select-all box by id and assigns them to the fragment. It routes selectAll
 * changes to onSelectAllClicked, and search and payAll clicks to their handlers. unbind clears the
 * fields and all three listeners exactly once.
 */
package com.x.android.seanaughty.mvp.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;

public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  /**
   * References to selectAll, search and payAll are kept so unbind can detach their listeners.
   * Search and payAll have no fields on the fragment.
   */
  private View view2131296831;

  private View view2131296818;

  private View view2131296696;

  @UiThread
  public OrderListFragment_ViewBinding(final OrderListFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchContent = Utils.findRequiredViewAsType(source, R.id.searchContent, "field 'mSearchContent'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    // payLayout is used only for its visibility, so it stays a plain View with no cast.
    target.mPayLayout = Utils.findRequiredView(source, R.id.payLayout, "field 'mPayLayout'");
    view = Utils.findRequiredView(source, R.id.selectAll, "field 'mSelectAll' and method 'onSelectAllClicked'");
    target.mSelectAll = Utils.castView(view, R.id.selectAll, "field 'mSelectAll'", CheckBox.class);
    view2131296831 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Unlike AllOrderFragment's binding, this one forwards both the button and its new state.
        target.onSelectAllClicked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onSearchClicked'");
    view2131296818 = view;
    // Search taps are debounced too, so rapid taps set the keyword only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.payAll, "method 'onPayAllClicked'");
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayAllClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    // Calling unbind twice throws, because target is already null the second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are released; handlers that use them would fail after this.
    target.mSearchContent = null;
    target.mList = null;
    target.mRefresh = null;
    target.mPayLayout = null;
    target.mSelectAll = null;

    ((CompoundButton) view2131296831).setOnCheckedChangeListener(null);
    view2131296831 = null;
    // Each listener is removed before its reference is cleared, so the views no longer reach the
    // fragment.
    view2131296818.setOnClickListener(null);
    view2131296818 = null;
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
  }
}
