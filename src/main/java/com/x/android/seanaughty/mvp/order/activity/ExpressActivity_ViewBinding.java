/*
 * Wires ExpressActivity's views and clicks. The constructor looks up the three fields by id and
 * attaches debounced click listeners that call copyExpressCode and toOfficeWebsite. It keeps the
 * two clicked views so unbind can detach their listeners and clear every field in reverse.
 * Construction must come before unbind, and unbind may run only once.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class ExpressActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private ExpressActivity target;

  private View view2131296464;

  private View view2131296918;

  @UiThread
  public ExpressActivity_ViewBinding(ExpressActivity target) {
    // With no source view given, the activity's decor view becomes the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpressActivity_ViewBinding(final ExpressActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mExpressCompany = Utils.findRequiredViewAsType(source, R.id.expressCompany, "field 'mExpressCompany'", TextView.class);
    // The tracking number view is both a bound field and a click target, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.expressCode, "field 'mExpressCode' and method 'copyExpressCode'");
    target.mExpressCode = Utils.castView(view, R.id.expressCode, "field 'mExpressCode'", TextView.class);
    // Keeping this view lets unbind remove its listener after the target's fields are cleared.
    view2131296464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyExpressCode();
      }
    });
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toOfficeWebsite, "method 'toOfficeWebsite'");
    view2131296918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOfficeWebsite();
      }
    });
  }

  @Override
  public void unbind() {
    ExpressActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpressCompany = null;
    target.mExpressCode = null;
    target.mList = null;

    view2131296464.setOnClickListener(null);
    view2131296464 = null;
    view2131296918.setOnClickListener(null);
    view2131296918 = null;

    // The parent binding is released last, after this class has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
