/*
 * Connects a MessageTypeActivity to its layout. The constructor puts the hint layout and the
 * RecyclerView into the activity's fields and wires the closeHint and openAlert views to the
 * activity's methods; unbind reverses all of it. The click views are kept in fields only so that
 * unbind can detach their listeners. unbind may be called once, and it hands off to the parent
 * binding last.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class MessageTypeActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private MessageTypeActivity target;

  private View view2131296385;

  private View view2131296683;

  @UiThread
  public MessageTypeActivity_ViewBinding(MessageTypeActivity target) {
    // With only the activity given, lookups start from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageTypeActivity_ViewBinding(final MessageTypeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mAlertHintLayout = Utils.findRequiredView(source, R.id.alertHintLayout, "field 'mAlertHintLayout'");
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.closeHint, "method 'closeHint'");
    view2131296385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.openAlert, "method 'openAlert'");
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAlert();
      }
    });
  }

  @Override
  public void unbind() {
    MessageTypeActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlertHintLayout = null;
    target.mList = null;

    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296683.setOnClickListener(null);
    view2131296683 = null;

    super.unbind();
  }
}
