/*
 * Connects LoginActivity's views and click handlers to the layout under a given root view, and
 * undoes this in unbind. The constructor looks up each required view, stores it into the
 * activity's fields, keeps each clickable view in a field of its own, and attaches debouncing
 * listeners that call the matching activity method. unbind clears those fields, detaches the
 * listeners and then lets the superclass release its own bindings. unbind may succeed only once
 * per binding.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class LoginActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  /**
   * Held so unbind can clear the activity's fields; it is set to null there, which marks the
   * binding as released.
   */
  private LoginActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener later.
   */
  private View view2131296511;

  private View view2131296709;

  private View view2131296500;

  private View view2131296390;

  private View view2131296610;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The superclass binds the title bar's views from the same root before this class binds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    // A missing id makes the lookup throw, and the quoted description names the field in that
    // error message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mAccountLoginLayout = Utils.findRequiredView(source, R.id.accountLoginLayout, "field 'mAccountLoginLayout'");
    target.mPhoneLoginLayout = Utils.findRequiredView(source, R.id.phoneLoginLayout, "field 'mPhoneLoginLayout'");
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mPhoneArea = Utils.findRequiredViewAsType(source, R.id.phoneArea, "field 'mPhoneArea'", Spinner.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mVerify = Utils.findRequiredViewAsType(source, R.id.verify, "field 'mVerify'", EditText.class);
    // This view serves both the mGetVerify field and the onViewClicked handler, so it is looked up
    // once and then cast for the field.
    view = Utils.findRequiredView(source, R.id.getVerify, "field 'mGetVerify' and method 'onViewClicked'");
    target.mGetVerify = Utils.castView(view, R.id.getVerify, "field 'mGetVerify'", TextView.class);
    view2131296511 = view;
    // A debouncing listener drops repeated taps in quick succession, so one tap cannot fire the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView to match onViewClicked's parameter type.
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneRegister, "method 'onPhoneRegisterClicked'");
    view2131296709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneRegisterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPassword, "method 'onForgotPasswordClicked'");
    view2131296500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "method 'onCommitClicked'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginByWechat, "method 'onLoginByWechatClicked'");
    view2131296610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginByWechatClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Reading the target first and then clearing it makes a second unbind throw instead of acting
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mAccountLoginLayout = null;
    target.mPhoneLoginLayout = null;
    target.mAccount = null;
    target.mPassword = null;
    target.mPhoneArea = null;
    target.mPhone = null;
    target.mVerify = null;
    target.mGetVerify = null;

    // Detaching each listener stops later clicks from reaching the unbound activity.
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
    view2131296709.setOnClickListener(null);
    view2131296709 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296610.setOnClickListener(null);
    view2131296610 = null;

    // The superclass is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
