/*
 * Fills ForgotPasswordVerifyActivity's input fields from views looked up by id. The get-code and
 * commit views each serve as both a field and a debounced click source, and both go to the single
 * onViewClicked handler. The parent binding runs first, and the one-argument constructor uses the
 * window's decor view as the source. unbind clears every field, detaches both listeners and then
 * calls the parent's unbind, and it can run only once.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class ForgotPasswordVerifyActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private ForgotPasswordVerifyActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View getVerify;
  private View commit;

  @UiThread
  public ForgotPasswordVerifyActivity_ViewBinding(ForgotPasswordVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordVerifyActivity_ViewBinding(final ForgotPasswordVerifyActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or its view has another type.
    target.mPhoneArea = Utils.findRequiredViewAsType(source, R.id.phoneArea, "field 'mPhoneArea'", Spinner.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mVerify = Utils.findRequiredViewAsType(source, R.id.verify, "field 'mVerify'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mRePassword = Utils.findRequiredViewAsType(source, R.id.rePassword, "field 'mRePassword'", EditText.class);
    // One lookup gives both mGetVerify, checked as a TextView by castView, and the click source.
    view = Utils.findRequiredView(source, R.id.getVerify, "field 'mGetVerify' and method 'onViewClicked'");
    target.mGetVerify = Utils.castView(view, R.id.getVerify, "field 'mGetVerify'", TextView.class);
    getVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'onViewClicked'");
    // mCommit needs no cast because the activity declares it as a plain View.
    target.mCommit = view;
    commit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordVerifyActivity target = this.target;
    // A repeated unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneArea = null;
    target.mPhone = null;
    target.mVerify = null;
    target.mPassword = null;
    target.mRePassword = null;
    target.mGetVerify = null;
    target.mCommit = null;

    // Listeners are detached before the view references are dropped, and the parent is unbound
    // afterwards.
    getVerify.setOnClickListener(null);
    getVerify = null;
    commit.setOnClickListener(null);
    commit = null;

    super.unbind();
  }
}
