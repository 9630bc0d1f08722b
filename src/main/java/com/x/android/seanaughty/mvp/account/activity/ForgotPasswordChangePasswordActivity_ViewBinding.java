/*
 * Fills ForgotPasswordChangePasswordActivity's two password fields from views looked up by id, and
 * routes debounced clicks on the commit view to commit(). The one-argument constructor uses the
 * window's decor view as the source after the parent binding has run. unbind clears both fields,
 * detaches the commit listener and then calls the parent's unbind, and it can run only once.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class ForgotPasswordChangePasswordActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  /**
   * The target is kept until unbind. Null marks bindings that were already cleared.
   */
  private ForgotPasswordChangePasswordActivity target;

  /**
   * The commit view is held only so that unbind can detach its click listener.
   */
  private View commit;

  @UiThread
  public ForgotPasswordChangePasswordActivity_ViewBinding(ForgotPasswordChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordChangePasswordActivity_ViewBinding(
      final ForgotPasswordChangePasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // These required lookups throw if an id is missing or bound to a view that is not an EditText.
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mRePassword = Utils.findRequiredViewAsType(source, R.id.rePassword, "field 'mRePassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "method 'commit'");
    commit = view;
    // The debouncing listener suppresses rapid repeated taps before commit() runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordChangePasswordActivity target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPassword = null;
    target.mRePassword = null;

    // The listener is removed before the view reference is dropped.
    commit.setOnClickListener(null);
    commit = null;

    super.unbind();
  }
}
