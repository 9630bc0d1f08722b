/*
 * Binds VIPActivity's name text and its barcode and QR image views from the layout, and unbind
 * clears them. Each lookup requires the view to exist with the given type, or the constructor
 * fails.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class VIPActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private VIPActivity target;

  @UiThread
  public VIPActivity_ViewBinding(VIPActivity target) {
    // Without an explicit root view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VIPActivity_ViewBinding(VIPActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mBarCode = Utils.findRequiredViewAsType(source, R.id.barCode, "field 'mBarCode'", ImageView.class);
    target.mQRCode = Utils.findRequiredViewAsType(source, R.id.QRCode, "field 'mQRCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    VIPActivity target = this.target;
    // Unbinding twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mBarCode = null;
    target.mQRCode = null;

    super.unbind();
  }
}
