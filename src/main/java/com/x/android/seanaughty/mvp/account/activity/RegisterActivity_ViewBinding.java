/*
 * Binds the registration form: the phone area spinner, phone, SMS code, nickname, image code and
 * the two password inputs. It also binds the image captcha view and the send-code text, and routes
 * four click targets to the activity. Every click ends in onViewClicked(View), so that method has
 * to tell the targets apart by the view it receives. The parent title bar binding is set up first
 * and released last.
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
import com.x.android.seanaughty.widget.ImgVerifyCode;

public class RegisterActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  private RegisterActivity target;

  /**
   * The four click views are kept only to detach their listeners in unbind.
   */
  private View imageVerifyView;
  private View sendVerifyView;
  private View registerView;
  private View gotoLoginView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent or has the wrong type.
    target.mPhoneArea = Utils.findRequiredViewAsType(source, R.id.phoneArea, "field 'mPhoneArea'", Spinner.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'mVerifyCode'", EditText.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", EditText.class);
    target.mImageVerifyCode = Utils.findRequiredViewAsType(source, R.id.imageVerifyCode, "field 'mImageVerifyCode'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mRePassword = Utils.findRequiredViewAsType(source, R.id.rePassword, "field 'mRePassword'", EditText.class);
    // The same view serves as the field mImageVerify and as a click target.
    view = Utils.findRequiredView(source, R.id.imageVerify, "field 'mImageVerify', method 'imageVerify', and method 'onViewClicked'");
    // castView throws if the imageVerify view is not an ImgVerifyCode.
    target.mImageVerify = Utils.castView(view, R.id.imageVerify, "field 'mImageVerify'", ImgVerifyCode.class);
    imageVerifyView = view;
    // The order inside doClick is fixed: imageVerify() runs before onViewClicked, so the handler
    // sees the state imageVerify left behind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageVerify();
        target.onViewClicked(p0);
      }
    });
    // The field is named mGetVerify but is bound to the sendVerify id.
    view = Utils.findRequiredView(source, R.id.sendVerify, "field 'mGetVerify' and method 'onViewClicked'");
    target.mGetVerify = Utils.castView(view, R.id.sendVerify, "field 'mGetVerify'", TextView.class);
    sendVerifyView = view;
    // Debounced so repeated taps do not send several code requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The register view has no field; it only forwards its click.
    view = Utils.findRequiredView(source, R.id.register, "method 'onViewClicked'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Goes to the same onViewClicked as the other targets, so that method must switch on the view
    // id.
    view = Utils.findRequiredView(source, R.id.gotoLogin, "method 'onViewClicked'");
    gotoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneArea = null;
    target.mPhone = null;
    // The field clearing order does not follow the binding order; the order here has no effect.
    target.mGetVerify = null;
    target.mVerifyCode = null;
    target.mNickname = null;
    target.mImageVerify = null;
    target.mImageVerifyCode = null;
    target.mPassword = null;
    target.mRePassword = null;

    // Each listener is removed before its reference is dropped, so the views stop holding the
    // activity.
    imageVerifyView.setOnClickListener(null);
    imageVerifyView = null;
    sendVerifyView.setOnClickListener(null);
    sendVerifyView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    gotoLoginView.setOnClickListener(null);
    gotoLoginView = null;

    // The parent's title bar bindings are cleared last.
    super.unbind();
  }
}
