/*
 * Binds BindAccountRegisterActivity's five views and wires its get-code and commit buttons to the
 * activity's handlers through debouncing listeners. unbind clears the fields and both listeners,
 * then lets the title bar binding release its own views.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class BindAccountRegisterActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private BindAccountRegisterActivity target;

  /**
   * Kept only so unbind can detach the listener, since the activity holds no field for these
   * buttons.
   */
  private View getVerifyView;

  private View commitView;

  @UiThread
  public BindAccountRegisterActivity_ViewBinding(BindAccountRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAccountRegisterActivity_ViewBinding(final BindAccountRegisterActivity target,
                                                 View source) {
    super(target, source);

    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mPhoneArea = Utils.findRequiredViewAsType(source, R.id.phoneArea, "field 'mPhoneArea'", Spinner.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mVerify = Utils.findRequiredViewAsType(source, R.id.verify, "field 'mVerify'", EditText.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.getVerify, "method 'onGetVerifyClicked'");
    getVerifyView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView before the call, so a getVerify view of another
        // type fails here with a message naming the method.
        target.onGetVerifyClicked(Utils.castParam(p0, "doClick", 0, "onGetVerifyClicked", 0, TextView.class));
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
    BindAccountRegisterActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mPhoneArea = null;
    target.mPhone = null;
    target.mVerify = null;
    target.mHint = null;

    // The listeners are removed so the views, which may outlive this binding, no longer reach the
    // activity through them.
    getVerifyView.setOnClickListener(null);
    getVerifyView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    super.unbind();
  }
}
