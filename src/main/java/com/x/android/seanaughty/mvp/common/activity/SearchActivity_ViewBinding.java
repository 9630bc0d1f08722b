/*
 * Binds the search screen's query input, the hot, history and shop grids and the result list. It
 * routes the search view to startSearch() and the back view to onBackClicked(). It implements
 * Unbinder directly, with no parent binding, and clears every field and listener in unbind.
 */
package com.x.android.seanaughty.mvp.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.widget.AutofitGridView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * The search and back views are held only so unbind can detach their listeners.
   */
  private View searchViewView;
  private View backView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has another type, so the layout must
    // contain all five views.
    target.mSearchContent = Utils.findRequiredViewAsType(source, R.id.searchContent, "field 'mSearchContent'", EditText.class);
    target.mHotGrid = Utils.findRequiredViewAsType(source, R.id.hotGrid, "field 'mHotGrid'", AutofitGridView.class);
    target.mHistoryGrid = Utils.findRequiredViewAsType(source, R.id.historyGrid, "field 'mHistoryGrid'", AutofitGridView.class);
    target.mShopGrid = Utils.findRequiredViewAsType(source, R.id.shopGrid, "field 'mShopGrid'", AutofitGridView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    // The searchView view triggers a search only on click; nothing here listens to the text input.
    view = Utils.findRequiredView(source, R.id.searchView, "method 'startSearch'");
    searchViewView = view;
    // Debounced, so a quick double tap starts only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    backView = view;
    // Back is debounced the same way.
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
    SearchActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchContent = null;
    target.mHotGrid = null;
    target.mHistoryGrid = null;
    target.mShopGrid = null;
    target.mList = null;

    // Listeners are removed first so the views stop referencing the activity.
    searchViewView.setOnClickListener(null);
    searchViewView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
