/*
 * Connects MallFragment to its layout. The constructor looks up the badge, the tab list and the
 * pager by id, stores them in the fragment's fields, and attaches click handlers to the four
 * buttons; unbind undoes all of it. Each clickable view is kept in a field only so that unbind can
 * remove its listener.
 */
package com.x.android.seanaughty.mvp.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.widget.ScrollableViewPager;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  private View view2131296917;

  private View view2131296808;

  private View view2131296818;

  private View view2131296920;

  @UiThread
  public MallFragment_ViewBinding(final MallFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type, so the layout must contain every one of these views.
    target.mMessageUnread = Utils.findRequiredViewAsType(source, R.id.messageUnread, "field 'mMessageUnread'", TextView.class);
    target.mTabList = Utils.findRequiredViewAsType(source, R.id.tabList, "field 'mTabList'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ScrollableViewPager.class);
    view = Utils.findRequiredView(source, R.id.toMessage, "method 'onToMessageClicked'");
    view2131296917 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the last one, so a quick double tap triggers the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToMessageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'onScanClicked'");
    view2131296808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    view2131296818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.toShoppingCart, "method 'toShoppingCart'");
    view2131296920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShoppingCart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallFragment target = this.target;
    // unbind may be called only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageUnread = null;
    target.mTabList = null;
    target.mViewPager = null;

    // The listeners are cleared so the views no longer refer back to the fragment.
    view2131296917.setOnClickListener(null);
    view2131296917 = null;
    view2131296808.setOnClickListener(null);
    view2131296808 = null;
    view2131296818.setOnClickListener(null);
    view2131296818 = null;
    view2131296920.setOnClickListener(null);
    view2131296920 = null;
  }
}
