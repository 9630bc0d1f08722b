/*
 * Connects MeFragment to its inflated layout. The constructor looks up five views into the
 * fragment's fields, and sixteen clickable views, each given a listener that calls one MeFragment
 * handler. Every clickable view is also kept in a field of its own so that unbind can remove
 * exactly the listeners it set. unbind may run only once, and afterwards the fragment's view
 * fields are null. The five order rows share onViewClicked and pass the clicked view along, so the
 * fragment can tell them apart by id.
 */
package com.x.android.seanaughty.mvp.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.android.seanaughty.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null in unbind; a null target is how a second unbind is detected.
   */
  private MeFragment target;

  /**
   * Views that received listeners, one per click binding, kept only so that unbind can detach
   * those listeners.
   */
  private View view2131296612;
  private View view2131296997;
  private View view2131296400;
  private View view2131296705;
  private View view2131296623;
  private View view2131296986;
  private View view2131296476;
  private View view2131296375;
  private View view2131296322;
  private View view2131296323;
  private View view2131296331;
  private View view2131296959;
  private View view2131296954;
  private View view2131296475;
  private View view2131296684;
  private View view2131296975;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or the view has another
    // type; the quoted text names the field in that error.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mAccountRemain = Utils.findRequiredViewAsType(source, R.id.accountRemain, "field 'mAccountRemain'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    // mUpdateHint is a plain View, so the untyped lookup is enough; the fragment only shows or
    // hides it.
    target.mUpdateHint = Utils.findRequiredView(source, R.id.updateHint, "field 'mUpdateHint'");
    // The local view is reused for every lookup; copying it into its field right after each lookup
    // is what keeps it reachable for unbind.
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    view2131296612 = view;
    // DebouncingOnClickListener ignores a second click arriving in quick succession, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    // Like the logout binding, this and the following bindings up to afterSellLayout call a
    // handler with no arguments and ignore the clicked view.
    view = Utils.findRequiredView(source, R.id.walletLayout, "method 'onWalletLayoutClicked'");
    view2131296997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalletLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.couponLayout, "method 'onCouponLayoutClicked'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCouponLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.personInfoLayout, "method 'onPersonInfoLayoutClicked'");
    view2131296705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonInfoLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.messageLayout, "method 'onMessageClicked'");
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vipCardLayout, "method 'onVipCardLayoutClicked'");
    view2131296986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVipCardLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.favorLayout, "method 'onFavorLayoutClicked'");
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavorLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.changePasswordLayout, "method 'onChangePasswordLayoutClicked'");
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.addressManagerLayout, "method 'onAddressManagerLayoutClicked'");
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressManagerLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.afterSellLayout, "method 'toAfterSell'");
    view2131296323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAfterSell();
      }
    });
    // From here, the five order rows all forward p0 to onViewClicked, since that handler reads the
    // view's id to choose the order index.
    view = Utils.findRequiredView(source, R.id.allOrder, "method 'onViewClicked'");
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unpay, "method 'onViewClicked'");
    view2131296959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unexpress, "method 'onViewClicked'");
    view2131296954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.expressed, "method 'onViewClicked'");
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderComplete, "method 'onViewClicked'");
    view2131296684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last binding; checkNewVersion starts a network request on each click, and debouncing limits
    // repeated taps.
    view = Utils.findRequiredView(source, R.id.versionLayout, "method 'checkNewVersion'");
    view2131296975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkNewVersion();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Guards against a second unbind, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first leaves the binding marked as cleared even if a later step in this
    // method throws.
    this.target = null;

    // Clearing the fragment's view fields drops its references to the destroyed view tree.
    target.mAvatar = null;
    target.mName = null;
    target.mAccountRemain = null;
    target.mVersion = null;
    target.mUpdateHint = null;

    // Removing each listener also drops the anonymous listener's hold on target; then the field
    // itself is nulled.
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
    view2131296997.setOnClickListener(null);
    view2131296997 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296705.setOnClickListener(null);
    view2131296705 = null;
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131296986.setOnClickListener(null);
    view2131296986 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296959.setOnClickListener(null);
    view2131296959 = null;
    view2131296954.setOnClickListener(null);
    view2131296954 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296684.setOnClickListener(null);
    view2131296684 = null;
    // Last of the sixteen views; the order here matches the binding order in the constructor.
    view2131296975.setOnClickListener(null);
    view2131296975 = null;
  }
}
