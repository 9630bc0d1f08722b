/*
 * Binds the advertising screen's image and skip label, and makes the skip view call the activity's
 * skip(). It implements Unbinder directly, with no parent binding, so the constructor and unbind
 * handle every field themselves.
 */
package com.x.android.seanaughty.mvp.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;

public class AdvertisingActivity_ViewBinding implements Unbinder {
  private AdvertisingActivity target;

  /**
   * Held only so unbind can detach the skip listener.
   */
  private View skipView;

  @UiThread
  public AdvertisingActivity_ViewBinding(AdvertisingActivity target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertisingActivity_ViewBinding(final AdvertisingActivity target, View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    // The skip view is both the mSkip field and the click target.
    view = Utils.findRequiredView(source, R.id.skip, "field 'mSkip' and method 'skip'");
    // castView throws if skip is not a TextView.
    target.mSkip = Utils.castView(view, R.id.skip, "field 'mSkip'", TextView.class);
    skipView = view;
    // Debounced, so quick double taps call skip() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisingActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mSkip = null;

    // Removing the listener drops the view's reference to the activity.
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
