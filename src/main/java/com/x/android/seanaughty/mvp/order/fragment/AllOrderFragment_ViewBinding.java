/*
 * Connects AllOrderFragment to its inflated layout. The constructor finds each view by id in the
 * source view, assigns it to the fragment's fields, and routes selectAll check changes to
 * onSelectAllCheckChanged and payAll clicks to onPayAllClicked. unbind reverses this: it clears
 * the fields, removes both listeners and drops its own references, and it can run only once.
 */
package com.x.android.seanaughty.mvp.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;

public class AllOrderFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private AllOrderFragment target;

  /**
   * The selectAll view is kept so unbind can remove its check listener. payAll is not a field on
   * the fragment, so the next field is the only reference to it.
   */
  private View view2131296831;

  private View view2131296696;

  @UiThread
  public AllOrderFragment_ViewBinding(final AllOrderFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws when the id is missing or the view has the
    // wrong type, and uses the quoted description in the error message.
    target.mSearchContent = Utils.findRequiredViewAsType(source, R.id.searchContent, "field 'mSearchContent'", EditText.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    // The view is looked up once as a plain View and then cast, so the same instance serves both
    // the field and the listener.
    view = Utils.findRequiredView(source, R.id.selectAll, "field 'mSelectAll' and method 'onSelectAllCheckChanged'");
    target.mSelectAll = Utils.castView(view, R.id.selectAll, "field 'mSelectAll'", CheckBox.class);
    view2131296831 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is forwarded; the button argument is dropped.
        target.onSelectAllCheckChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.payAll, "method 'onPayAllClicked'");
    view2131296696 = view;
    // The debouncing listener drops taps that come in quick succession, so a double tap does not
    // start the pay screen twice.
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
    AllOrderFragment target = this.target;
    // A second call to unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views that belong to the released layout.
    target.mSearchContent = null;
    target.mSearch = null;
    target.mList = null;
    target.mRefresh = null;
    target.mSelectAll = null;

    ((CompoundButton) view2131296831).setOnCheckedChangeListener(null);
    view2131296831 = null;
    // Listeners are detached before the references are dropped, so the views no longer call into
    // the fragment.
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
  }
}
