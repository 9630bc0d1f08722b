/*
 * Connects EditAddressActivity's fields to views found by id and forwards clicks. The area view is
 * both the mArea field and the trigger for onAreaClicked, while cancel and commit only call their
 * handlers. Each listener is debounced against rapid repeated taps. unbind clears the fields,
 * detaches the listeners and then lets the parent binding release the base class's views.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class EditAddressActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private EditAddressActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View area;
  private View cancel;
  private View commit;

  @UiThread
  public EditAddressActivity_ViewBinding(EditAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mIdCard = Utils.findRequiredViewAsType(source, R.id.idCard, "field 'mIdCard'", EditText.class);
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is a TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.area, "field 'mArea' and method 'onAreaClicked'");
    target.mArea = Utils.castView(view, R.id.area, "field 'mArea'", TextView.class);
    area = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAreaClicked();
      }
    });
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", EditText.class);
    // Cancel and commit have no field in the activity, so they are bound only for their click
    // handlers.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "method 'onCommitClicked'");
    commit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EditAddressActivity target = this.target;
    // Unbinding twice throws rather than clearing already-null state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mPhone = null;
    target.mIdCard = null;
    target.mArea = null;
    target.mAddress = null;

    // Each listener is cleared before its reference is dropped, so the detached views no longer
    // reach the activity.
    area.setOnClickListener(null);
    area = null;
    cancel.setOnClickListener(null);
    cancel = null;
    commit.setOnClickListener(null);
    commit = null;

    // The parent binding is released last, after this class's own references.
    super.unbind();
  }
}
