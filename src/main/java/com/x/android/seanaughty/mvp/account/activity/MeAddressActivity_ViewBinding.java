/*
 * Connects MeAddressActivity's search field, list and refresh layout to the views under a root
 * view, and wires its search and add-address buttons to the activity's handlers through debouncing
 * click listeners. unbind clears the fields, detaches both listeners and then releases the
 * superclass bindings.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class MeAddressActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private MeAddressActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View view2131296818;

  private View view2131296316;

  @UiThread
  public MeAddressActivity_ViewBinding(MeAddressActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeAddressActivity_ViewBinding(final MeAddressActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws, naming the field in its message, if the id is absent from the layout.
    target.mSearchContent = Utils.findRequiredViewAsType(source, R.id.searchContent, "field 'mSearchContent'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'onSearchClicked'");
    view2131296818 = view;
    // Debouncing drops rapid repeat taps, so one tap runs one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.addAddress, "method 'onAddAddressClicked'");
    view2131296316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAddressClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MeAddressActivity target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchContent = null;
    target.mList = null;
    target.mRefresh = null;

    // Listeners are removed before the references are dropped, so no click can reach the released
    // activity.
    view2131296818.setOnClickListener(null);
    view2131296818 = null;
    view2131296316.setOnClickListener(null);
    view2131296316 = null;

    // The superclass's title-bar bindings are released last.
    super.unbind();
  }
}
