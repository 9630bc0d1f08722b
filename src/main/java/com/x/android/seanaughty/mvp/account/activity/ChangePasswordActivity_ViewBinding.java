/*
 * Binds ChangePasswordActivity's six views by id and connects its cancel and commit buttons to the
 * activity's handlers. unbind reverses both steps before the title bar binding clears its own
 * views.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class ChangePasswordActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private ChangePasswordActivity target;

  /**
   * Held only so unbind can remove the listeners set on these views; the activity keeps no field
   * for them.
   */
  private View cancelView;

  private View commitView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    // super runs first, so the title bar views are bound before this class's views; unbind calls
    // super last, reversing the order.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the message names the field.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", EditText.class);
    target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.oldPassword, "field 'mOldPassword'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.newPassword, "field 'mNewPassword'", EditText.class);
    target.mRePassword = Utils.findRequiredViewAsType(source, R.id.rePassword, "field 'mRePassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    cancelView = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap on commit submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "method 'onCommitClicked'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mName = null;
    target.mAccount = null;
    target.mOldPassword = null;
    target.mNewPassword = null;
    target.mRePassword = null;

    // Clearing the listeners drops their reference to the activity held through the captured
    // target.
    cancelView.setOnClickListener(null);
    cancelView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    super.unbind();
  }
}
