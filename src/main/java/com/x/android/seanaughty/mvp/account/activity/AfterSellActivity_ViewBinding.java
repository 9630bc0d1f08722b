/*
 * Binds the after-sale activity's RecyclerView field mList from the layout, on top of the title
 * bar bindings of the parent binding, and clears it again on unbind.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class AfterSellActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private AfterSellActivity target;

  @UiThread
  public AfterSellActivity_ViewBinding(AfterSellActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AfterSellActivity_ViewBinding(AfterSellActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the list id is absent or is not a RecyclerView.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AfterSellActivity target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;

    // Parent fields are cleared after this class's own.
    super.unbind();
  }
}
