/*
 * Binds the widgets of an order detail screen to fields of OrderDetailActivity and routes their
 * touches to the activity's methods. The constructor looks up each required view by id under a
 * root view, stores it in the matching activity field, and attaches either a long-click handler
 * that copies text or a click handler that suppresses rapid repeat clicks. Views that get a
 * listener are also kept in private fields of this object, so that unbind can detach those
 * listeners and clear every activity field. Binding has to happen once before use, and unbind may
 * run only once; a second call throws.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.TitleBarActivity_ViewBinding;

public class OrderDetailActivity_ViewBinding extends TitleBarActivity_ViewBinding {
  /**
   * Non-null while bound; unbind sets it to null and later treats null as a sign that the bindings
   * were already cleared.
   */
  private OrderDetailActivity target;

  /**
   * These fields hold only views that received a listener, so unbind can remove each listener.
   * Views that are only assigned to activity fields are not tracked here.
   */
  private View numView;

  private View nameView;

  private View phoneView;

  private View addressView;

  private View idCardView;

  private View orderPictureView;

  private View realPictureView;

  private View expressCodeView;

  private View moreBuyView;

  private View cancelView;

  private View payView;

  private View receivedConfirmView;

  private View customerServiceView;

  private View expressTraceView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window,
    // including the title bar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    // The base class binds its own views first. Its unbind runs last, after the bindings made here
    // are cleared.
    super(target, source);

    this.target = target;

    // A single local variable is reused for each view that needs both a field and a listener.
    View view;
    // The description string only serves for the error message if the id is missing or the view
    // has the wrong type; lookup fails at bind time instead of leaving a null field.
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'mRemark'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.num, "field 'mNum' and method 'copyOrderNum'");
    // castView checks that the already-found view is a TextView before it is stored. A layout that
    // uses another widget type for this id fails here.
    target.mNum = Utils.castView(view, R.id.num, "field 'mNum'", TextView.class);
    numView = view;
    // Returning the activity's boolean decides whether the long press is consumed. For Android,
    // true stops further handling, such as a normal click.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.copyOrderNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.name, "field 'mName' and method 'copyPlainText'");
    target.mName = Utils.castView(view, R.id.name, "field 'mName'", TextView.class);
    nameView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The pressed view itself is passed on after a checked cast to TextView. This lets one
        // copyPlainText method serve name, phone, address and express code, each copying its own
        // text.
        return target.copyPlainText(Utils.<TextView>castParam(p0, "onLongClick", 0, "copyPlainText", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.phone, "field 'mPhone' and method 'copyPlainText'");
    target.mPhone = Utils.castView(view, R.id.phone, "field 'mPhone'", TextView.class);
    phoneView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.copyPlainText(Utils.<TextView>castParam(p0, "onLongClick", 0, "copyPlainText", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.address, "field 'mAddress' and method 'copyPlainText'");
    target.mAddress = Utils.castView(view, R.id.address, "field 'mAddress'", TextView.class);
    addressView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.copyPlainText(Utils.<TextView>castParam(p0, "onLongClick", 0, "copyPlainText", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.idCard, "field 'mIdCard' and method 'copyIdCard'");
    target.mIdCard = Utils.castView(view, R.id.idCard, "field 'mIdCard'", TextView.class);
    idCardView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.copyIdCard();
      }
    });
    target.mStoreName = Utils.findRequiredViewAsType(source, R.id.storeName, "field 'mStoreName'", TextView.class);
    target.mProductList = Utils.findRequiredViewAsType(source, R.id.products, "field 'mProductList'", RecyclerView.class);
    target.mGoodsFee = Utils.findRequiredViewAsType(source, R.id.goodsFee, "field 'mGoodsFee'", TextView.class);
    target.mExpressFee = Utils.findRequiredViewAsType(source, R.id.expressFee, "field 'mExpressFee'", TextView.class);
    target.mDiscount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'mDiscount'", TextView.class);
    target.mRealPay = Utils.findRequiredViewAsType(source, R.id.realPay, "field 'mRealPay'", TextView.class);
    target.mPayType = Utils.findRequiredViewAsType(source, R.id.payType, "field 'mPayType'", TextView.class);
    target.mExpressName = Utils.findRequiredViewAsType(source, R.id.expressName, "field 'mExpressName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.orderPicture, "field 'mOrderPicture' and method 'openOrderPicture'");
    target.mOrderPicture = Utils.castView(view, R.id.orderPicture, "field 'mOrderPicture'", TextView.class);
    orderPictureView = view;
    // DebouncingOnClickListener calls doClick for the first click and ignores further clicks that
    // come in right after it, so a double tap does not open the order picture twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOrderPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.realPicture, "field 'mRealPicture' and method 'realPicture'");
    target.mRealPicture = Utils.castView(view, R.id.realPicture, "field 'mRealPicture'", TextView.class);
    realPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.realPicture();
      }
    });
    // Bound as a ViewGroup, so this id must be a container, not a leaf widget.
    target.mFunctionLayout = Utils.findRequiredViewAsType(source, R.id.functionLayout, "field 'mFunctionLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.expressCode, "field 'mExpressCode' and method 'copyPlainText'");
    target.mExpressCode = Utils.castView(view, R.id.expressCode, "field 'mExpressCode'", TextView.class);
    expressCodeView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.copyPlainText(Utils.<TextView>castParam(p0, "onLongClick", 0, "copyPlainText", 0, TextView.class));
      }
    });
    target.mSenderName = Utils.findRequiredViewAsType(source, R.id.senderName, "field 'mSenderName'", TextView.class);
    target.mSenderAddress = Utils.findRequiredViewAsType(source, R.id.senderAddress, "field 'mSenderAddress'", TextView.class);
    target.mSenderPhone = Utils.findRequiredViewAsType(source, R.id.senderPhone, "field 'mSenderPhone'", TextView.class);
    target.mRealPayTitle = Utils.findRequiredViewAsType(source, R.id.realPayTitle, "field 'mRealPayTitle'", TextView.class);
    // The three layout rows are stored as plain Views with no type check. Any widget type is
    // accepted for these ids.
    target.mPayTypeLayout = Utils.findRequiredView(source, R.id.payTypeLayout, "field 'mPayTypeLayout'");
    target.mExpressFeeLayout = Utils.findRequiredView(source, R.id.expressFeeLayout, "field 'mExpressFeeLayout'");
    target.mDiscountLayout = Utils.findRequiredView(source, R.id.discountLayout, "field 'mDiscountLayout'");
    // mMoreBuy is a plain View, so there is no castView step. The buy, cancel, pay and confirm
    // buttons below follow the same pattern.
    view = Utils.findRequiredView(source, R.id.moreBuy, "field 'mMoreBuy' and method 'buyMore'");
    target.mMoreBuy = view;
    moreBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'cancel'");
    target.mCancel = view;
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay, "field 'mPay' and method 'pay'");
    target.mPay = view;
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.receivedConfirm, "field 'mReceivedConfirm' and method 'receivedConfirm'");
    target.mReceivedConfirm = view;
    receivedConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receivedConfirm();
      }
    });
    target.mExpressLayout = Utils.findRequiredView(source, R.id.expressLayout, "field 'mExpressLayout'");
    // Customer service and express trace have no activity field, only a click handler. Unbind
    // therefore only detaches their listeners and clears nothing on the activity for them.
    view = Utils.findRequiredView(source, R.id.customerService, "method 'customerService'");
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.customerService();
      }
    });
    view = Utils.findRequiredView(source, R.id.expressTrace, "method 'expressTrace'");
    expressTraceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expressTrace();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before any other work. A repeated
    // call then hits the null check and throws instead of unbinding twice.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled so the activity no longer holds view references
    // after unbinding.
    target.mRemark = null;
    target.mStatus = null;
    target.mDate = null;
    target.mNum = null;
    target.mName = null;
    target.mPhone = null;
    target.mAddress = null;
    target.mIdCard = null;
    target.mStoreName = null;
    target.mProductList = null;
    target.mGoodsFee = null;
    target.mExpressFee = null;
    target.mDiscount = null;
    target.mRealPay = null;
    target.mPayType = null;
    target.mExpressName = null;
    target.mOrderPicture = null;
    target.mRealPicture = null;
    target.mFunctionLayout = null;
    target.mExpressCode = null;
    target.mSenderName = null;
    target.mSenderAddress = null;
    target.mSenderPhone = null;
    target.mRealPayTitle = null;
    target.mPayTypeLayout = null;
    target.mExpressFeeLayout = null;
    target.mDiscountLayout = null;
    target.mMoreBuy = null;
    target.mCancel = null;
    target.mPay = null;
    target.mReceivedConfirm = null;
    target.mExpressLayout = null;

    // Each tracked view drops its listener. The anonymous listeners capture the activity, so this
    // stops the views from keeping it reachable. The long-click or click setter used for each view
    // matches the one attached in the constructor.
    numView.setOnLongClickListener(null);
    numView = null;
    nameView.setOnLongClickListener(null);
    nameView = null;
    phoneView.setOnLongClickListener(null);
    phoneView = null;
    addressView.setOnLongClickListener(null);
    addressView = null;
    idCardView.setOnLongClickListener(null);
    idCardView = null;
    orderPictureView.setOnClickListener(null);
    orderPictureView = null;
    realPictureView.setOnClickListener(null);
    realPictureView = null;
    expressCodeView.setOnLongClickListener(null);
    expressCodeView = null;
    moreBuyView.setOnClickListener(null);
    moreBuyView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    payView.setOnClickListener(null);
    payView = null;
    receivedConfirmView.setOnClickListener(null);
    receivedConfirmView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
    expressTraceView.setOnClickListener(null);
    expressTraceView = null;

    // The base class clears its title-bar bindings last, reversing the order used during binding.
    super.unbind();
  }
}
