/*
 * Builds the account ("me") screen. On init it fetches the profile and wallet total when logged
 * in, shows the built-in version "1.3.5" and asks the server for the latest version. Profile
 * results go to UserManager, but the name and avatar views are filled only when an
 * EventUserInfoChanged arrives, so the two steps meet through EventBus rather than by a direct
 * call. Both version paths split the server string and the built-in one on dots and compare them
 * part by part, then toggle mUpdateHint and post EventUpdateHint. The remaining handlers turn row
 * clicks into activity launches, and the order rows also carry a tab index.
 */
package com.x.android.seanaughty.mvp.account.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseFragment;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventChangMainTab;
import com.x.android.seanaughty.bean.event.EventRefuseUpdate;
import com.x.android.seanaughty.bean.event.EventUpdateHint;
import com.x.android.seanaughty.bean.event.EventUserInfoChanged;
import com.x.android.seanaughty.bean.event.EventUserLoginStateChanged;
import com.x.android.seanaughty.bean.response.ResponseVersion;
import com.x.android.seanaughty.bean.response.ResponseWallet;
import com.x.android.seanaughty.dao.table.User;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.account.activity.ChangePasswordActivity;
import com.x.android.seanaughty.mvp.account.activity.CollectionActivity;
import com.x.android.seanaughty.mvp.account.activity.CouponActivity;
import com.x.android.seanaughty.mvp.account.activity.MeAddressActivity;
import com.x.android.seanaughty.mvp.account.activity.MessageTypeActivity;
import com.x.android.seanaughty.mvp.account.activity.PersonInfoActivity;
import com.x.android.seanaughty.mvp.account.activity.VIPActivity;
import com.x.android.seanaughty.mvp.account.activity.WalletActivity;
import com.x.android.seanaughty.mvp.common.activity.WebViewActivity;
import com.x.android.seanaughty.mvp.order.activity.OrderActivity;
import com.x.android.seanaughty.util.N;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.frag_person)
public class MeFragment extends BaseFragment {
  /**
   * Views filled by MeFragment_ViewBinding from the frag_person layout; they are null again after
   * unbind.
   */
  @BindView(R.id.avatar) ImageView mAvatar;
  @BindView(R.id.name) TextView mName;
  @BindView(R.id.accountRemain) TextView mAccountRemain;
  @BindView(R.id.version) TextView mVersion;
  @BindView(R.id.updateHint) View mUpdateHint;

  /**
   * Both request interfaces come from separate InterfaceManager instances, created when the
   * fragment is constructed.
   */
  UserInterface mUserModel = new InterfaceManager().getUserModel();
  CommonInterface mCommonModel = new InterfaceManager().getCommonInterface();

  /**
   * Both account requests are skipped when logged out, so the wallet text keeps its layout value
   * until eLoginStatusChanged runs requestUserInfo after a login.
   */
  @Override public void init() {
    if (UserManager.getInstance().isLogin()) {
      mUserModel.getPersonInfo().observeOn(AndroidSchedulers.mainThread())
          .subscribe(new DataObserver<User>(getModuleLife()) {
            @Override protected void onDataCallback(User t) {
              // Only hands the user to UserManager and touches no view; the name and avatar are
              // drawn in eLoginInfoChanged.
              UserManager.getInstance().updateUserInfo(t);
            }
          });

      // observeOn moves the callback to the main thread because it writes to mAccountRemain.
      mUserModel.getWallet(1, 1, "all").observeOn(AndroidSchedulers.mainThread())
          .subscribe(new DataObserver<ResponseWallet>(getModuleLife()) {
            @Override protected void onDataCallback(ResponseWallet t) {
              // The sum is wrapped in parentheses, so a walletSum of 12.5 shows as "(12.5)".
              mAccountRemain.setText(String.format(Locale.getDefault(), "(%s)", t.walletSum));
            }
          });
    }

    // This literal must match the one compared in requestNewVersion and checkNewVersion, or the
    // shown version and the update check disagree.
    mVersion.setText("1.3.5");

    requestNewVersion();
  }

  /**
   * Makes the same two requests as the logged-in branch of init, without the login check, because
   * its only caller, eLoginStatusChanged, calls it only once the event reports a login.
   */
  private void requestUserInfo() {
    mUserModel.getPersonInfo().observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DataObserver<User>(getModuleLife()) {
          @Override protected void onDataCallback(User t) {
            UserManager.getInstance().updateUserInfo(t);
          }
        });

    mUserModel.getWallet(1, 1, "all").observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DataObserver<ResponseWallet>(getModuleLife()) {
          @Override protected void onDataCallback(ResponseWallet t) {
            mAccountRemain.setText(String.format(Locale.getDefault(), "(%s)", t.walletSum));
          }
        });
  }

  /**
   * Silent check that only toggles the update hint and opens nothing; init calls it, and
   * eRefuseUpdate calls it again.
   */
  private void requestNewVersion() {
    mCommonModel.getVersion().observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DataObserver<ResponseVersion>(getModuleLife()) {
          @Override protected void onDataCallback(ResponseVersion t) {
            // Stays false when every part is equal. Traced against "1.3.5": "1.4" is equal at
            // index 0 and has 4 > 3 at index 1, so true; "1.2.9" stops at 2 < 3 with false;
            // "1.3.5" runs out of parts with false.
            boolean needUpdate = false;
            String[] newVersionArray = t.version.split("\\.");
            String[] currVersionArray = "1.3.5".split("\\.");

            // A part missing from the shorter version counts as 0, so "1.3.5.1" is newer
            // than "1.3.5".
            for (int i = 0; i < Math.max(newVersionArray.length, currVersionArray.length); i++) {
              int newVersionSingleNum = i < newVersionArray.length ? Integer.parseInt(newVersionArray[i]) : 0;
              int currVersionSingleNum = i < currVersionArray.length ? Integer.parseInt(currVersionArray[i]) : 0;
              // The first unequal part decides and later parts are never read, so "2.0" beats
              // "1.9.9".
              if (newVersionSingleNum > currVersionSingleNum) {
                needUpdate = true;
                break;
              } else if (newVersionSingleNum < currVersionSingleNum) {
                break;
              }
            }

            mUpdateHint.setVisibility(needUpdate ? View.VISIBLE : View.GONE);
            // The event carries the visibility read back from the view, so subscribers see the
            // same state mUpdateHint shows.
            EventBus.getDefault().post(new EventUpdateHint(mUpdateHint.getVisibility() == View.VISIBLE));
          }
        });
  }

  /**
   * No threadMode is given, so EventBus delivers on the posting thread; only a login triggers a
   * refresh, and a logout leaves the views as they are.
   */
  @Subscribe public void eLoginStatusChanged(EventUserLoginStateChanged e) {
    if (e.isLogin()) requestUserInfo();
  }

  /**
   * Runs on the main thread because it writes to views; it ignores the event's contents and
   * rereads the current user from UserManager.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void eLoginInfoChanged(EventUserInfoChanged e) {
    User user = UserManager.getInstance().getUser();
    mName.setText(user.fullName);
    // An empty or null avatarUrl sets the default drawable directly; a URL that fails to load
    // falls back to the same drawable through error().
    if (TextUtils.isEmpty(user.avatarUrl)) mAvatar.setImageResource(R.drawable.default_avatar);
    else {
      Glide.with(getContext())
          .load(user.avatarUrl)
          .error(R.drawable.default_avatar)
          .into(mAvatar);
    }
  }

  /**
   * Logs out through UserManager, then posts EventChangMainTab with index 0.
   */
  @OnClick(R.id.logout) public void logout() {
    UserManager.getInstance().logout();
    EventBus.getDefault().post(new EventChangMainTab(0));
  }

  @OnClick(R.id.walletLayout) public void onWalletLayoutClicked() {
    startActivity(new Intent(getContext(), WalletActivity.class));
  }

  @OnClick(R.id.couponLayout) public void onCouponLayoutClicked() {
    startActivity(new Intent(getContext(), CouponActivity.class));
  }

  @OnClick(R.id.personInfoLayout) public void onPersonInfoLayoutClicked() {
    startActivity(new Intent(getContext(), PersonInfoActivity.class));
  }

  @OnClick(R.id.messageLayout) public void onMessageClicked() {
    startActivity(new Intent(getContext(), MessageTypeActivity.class));
  }

  @OnClick(R.id.vipCardLayout) public void onVipCardLayoutClicked() {
    startActivity(new Intent(getContext(), VIPActivity.class));
  }

  @OnClick(R.id.favorLayout) public void onFavorLayoutClicked() {
    // Unlike its neighbours, it goes through launcherActivity instead of building an Intent.
    launcherActivity(CollectionActivity.class);
  }

  @OnClick(R.id.changePasswordLayout) public void onChangePasswordLayoutClicked() {
    startActivity(new Intent(getContext(), ChangePasswordActivity.class));
  }

  @OnClick(R.id.addressManagerLayout) public void onAddressManagerLayoutClicked() {
    startActivity(new Intent(getContext(), MeAddressActivity.class));
  }

  @OnClick(R.id.afterSellLayout) public void toAfterSell() {
    final Intent intent = new Intent(getContext(), WebViewActivity.class);
    // The page is named by the asset path "shxz.html" under ARG_STR_ASSETS_PATH rather than by a
    // URL.
    intent.putExtra(WebViewActivity.ARG_STR_ASSETS_PATH, "shxz.html");
    startActivity(intent);
  }

  /**
   * One handler serves all five order rows; the clicked view's id picks the index passed to
   * OrderActivity under ARG_INT_INDEX.
   */
  @OnClick({ R.id.allOrder, R.id.unpay, R.id.unexpress, R.id.expressed, R.id.orderComplete })
  public void onViewClicked(View view) {
    // Mapping: allOrder 0, unpay 1, unexpress 3, expressed 4, orderComplete 5; an unlisted id
    // keeps this default of 0.
    int index = 0;
    switch (view.getId()) {
      case R.id.allOrder:
        index = 0;
        break;
      case R.id.unpay:
        index = 1;
        break;
      case R.id.unexpress:
        index = 3;
        break;
      case R.id.expressed:
        index = 4;
        break;
      case R.id.orderComplete:
        index = 5;
        break;
    }

    Intent intent = new Intent(getContext(), OrderActivity.class);
    intent.putExtra(OrderActivity.ARG_INT_INDEX, index);
    startActivity(intent);
  }

  /**
   * User-triggered check with the same comparison as requestNewVersion. It also opens t.href when
   * a newer version exists; otherwise it passes a message to N.showLong.
   */
  @OnClick(R.id.versionLayout) public void checkNewVersion() {
    mCommonModel.getVersion().observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DataObserver<ResponseVersion>(getModuleLife()) {
          @Override protected void onDataCallback(ResponseVersion t) {
            try {
              boolean needUpdate = false;
              String[] newVersionArray = t.version.split("\\.");
              String[] currVersionArray = "1.3.5".split("\\.");

              // A part missing from the shorter version counts as 0, so "1.3.5.1" is newer
              // than "1.3.5".
              for (int i = 0; i < Math.max(newVersionArray.length, currVersionArray.length); i++) {
                int newVersionSingleNum = i < newVersionArray.length ? Integer.parseInt(newVersionArray[i]) : 0;
                int currVersionSingleNum = i < currVersionArray.length ? Integer.parseInt(currVersionArray[i]) : 0;
                if (newVersionSingleNum > currVersionSingleNum) {
                  needUpdate = true;
                  break;
                } else if (newVersionSingleNum < currVersionSingleNum) {
                  break;
                }
              }

              if (needUpdate) {
                // ACTION_VIEW with the server's href lets Android pick an app that handles that
                // URI, such as a browser for an http link.
                startActivity(new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(t.href)));
              } else {
                N.showLong("您已是最新版本");
              }

              mUpdateHint.setVisibility(needUpdate ? View.VISIBLE : View.GONE);
              EventBus.getDefault().post(new EventUpdateHint(mUpdateHint.getVisibility() == View.VISIBLE));
            } catch (NumberFormatException e) {
              e.printStackTrace();
              N.showLong("获取最新版本异常");
            }
          }
        });
  }

  /**
   * Re-runs the silent check so mUpdateHint and EventUpdateHint are refreshed whenever an
   * EventRefuseUpdate arrives.
   */
  @Subscribe public void eRefuseUpdate(EventRefuseUpdate event) {
    requestNewVersion();
  }
}
