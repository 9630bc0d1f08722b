/*
 * Wires the set-password screen: it binds the avatar, hint text and the two password inputs into
 * the activity and routes clicks on the commit view to onViewClicked. Construction runs the parent
 * title bar binding first and then its own lookups. unbind reverses this, clearing fields and the
 * listener before the parent releases its part.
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

public class NewAccountSetPasswordActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private NewAccountSetPasswordActivity target;

  /**
   * Kept so unbind can remove the click listener; the commit view has no field in the activity.
   */
  private View commitView;

  @UiThread
  public NewAccountSetPasswordActivity_ViewBinding(NewAccountSetPasswordActivity target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAccountSetPasswordActivity_ViewBinding(final NewAccountSetPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mRePassword = Utils.findRequiredViewAsType(source, R.id.rePassword, "field 'mRePassword'", EditText.class);
    // findRequiredView throws if the commit id is absent; its description string only feeds that
    // error message.
    view = Utils.findRequiredView(source, R.id.commit, "method 'onViewClicked'");
    commitView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot trigger onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NewAccountSetPasswordActivity target = this.target;
    // Unbinding is one-shot; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mHint = null;
    target.mPassword = null;
    target.mRePassword = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    commitView.setOnClickListener(null);
    commitView = null;

    super.unbind();
  }
}
