/*
 * ButterKnife binding for AllBrandActivity that fills its four view fields from the source view
 * and clears them in unbind. It wires no clicks; the back button's listener is set in the
 * activity's init. A second unbind throws IllegalStateException because target is cleared on the
 * first.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;

public class AllBrandActivity_ViewBinding implements Unbinder {
  private AllBrandActivity target;

  @UiThread
  public AllBrandActivity_ViewBinding(AllBrandActivity target) {
    // Defaults the source to the activity window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllBrandActivity_ViewBinding(AllBrandActivity target, View source) {
    this.target = target;

    target.rvAllBrandActivity = Utils.findRequiredViewAsType(source, R.id.rv_all_brand_activity, "field 'rvAllBrandActivity'", RecyclerView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllBrandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAllBrandActivity = null;
    target.imgBack = null;
    target.title = null;
    target.subTitle = null;
  }
}
