/*
 * Hosts the app's four main tabs in a view pager switched by a radio group, and on start asks for
 * notification permission and checks for a newer app version. init runs these steps in order: the
 * permission check, building the pages, wiring the tab listener, then the version request, whose
 * result arrives later on the main thread. The cart and personal tabs need a logged-in user;
 * otherwise the group snaps back to the home tab and the login screen opens. The version dialog
 * stores the offered version in shared preferences so the same version is not offered again.
 * EventBus subscribers let other code switch tabs or toggle the update hint, back needs two
 * presses within two seconds, and onDestroy records the close time on a background pool.
 */
package com.x.android.seanaughty.mvp.common.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.annotation.MVPInject;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.base.FastDialog;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventChangMainTab;
import com.x.android.seanaughty.bean.event.EventRefuseUpdate;
import com.x.android.seanaughty.bean.event.EventUpdateHint;
import com.x.android.seanaughty.bean.response.ResponseVersion;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.account.activity.LoginActivity;
import com.x.android.seanaughty.mvp.account.fragment.MeFragment;
import com.x.android.seanaughty.mvp.common.adapter.CommonFragmentViewPagerAdapter;
import com.x.android.seanaughty.mvp.common.presenter.MainPresenter;
import com.x.android.seanaughty.mvp.common.presenter.MainPresenterInter;
import com.x.android.seanaughty.mvp.common.view.MainView;
import com.x.android.seanaughty.mvp.mall.fragment.MainFragment;
import com.x.android.seanaughty.mvp.mall.fragment.MallFragment;
import com.x.android.seanaughty.mvp.order.fragment.ShoppingCartFragment;
import com.x.android.seanaughty.test.net.NetManager;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.SaveUtil;
import com.x.android.seanaughty.util.Utils;
import com.x.android.seanaughty.widget.ScrollableViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.act_main)
public class MainActivity extends BaseActivity implements MainView{

    /**
     * Preference key for the System.currentTimeMillis() value written in onDestroy.
     */
    public static final String SP_CLOSE_TIME = "advertisingTime";
    /**
     * Preference key for the last version string the user declined or went to download; a server
     * version equal to it skips the check entirely.
     */
    public static final String SP_STR_REFUSE_UPDATE = "refuseUpdateVersion";

    @BindView(R.id.viewPager)
    ScrollableViewPager mViewPager;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.updateHint)
    View mUpdateHint;

    @MVPInject(MainPresenter.class)
    MainPresenterInter mPresenter;
    CommonInterface mCommonModel = new InterfaceManager().getCommonInterface();
    /**
     * True only during the two seconds after a first back press; a second press inside that window
     * really exits.
     */
    boolean isBacking = false;

    @Override
    public void init() {
        // 请求推送权限
        NotificationManagerCompat notification = NotificationManagerCompat.from(this);
        // When notifications are off, a toast is shown and the most specific settings screen that
        // resolves is opened; if neither intent resolves, only the toast appears.
        if(!notification.areNotificationsEnabled()) {
            N.showLong("请给予通知栏推送权限以获取更好的服务");
            Intent intent = new Intent();
            // Preferred target is the per-app notification settings screen; both the Settings
            // extra keys and the plain "app_package"/"app_uid" keys are filled in.
            if(Utils.checkIntentValid(this, Settings.ACTION_APP_NOTIFICATION_SETTINGS)) {
                //进入到通知设置界面
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, "miscellaneous");
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                startActivity(intent);
            } else if (Utils.checkIntentValid(this, Settings.ACTION_APPLICATION_DETAILS_SETTINGS)){
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        } else {
            System.out.println("已拥有通知栏权限");
        }

        // 设置适配器
        List<Pair<String, Fragment>> pages = new ArrayList<>();
        // List order fixes the page indices 0 to 3 used by the radio listener below and by
        // EventChangMainTab.
        pages.add(Pair.create("首页", new MainFragment()));
        pages.add(Pair.create("分类", new MallFragment()));
        pages.add(Pair.create("购物车", new ShoppingCartFragment()));
        pages.add(Pair.create("个人", new MeFragment()));
        // With four pages, a limit of 5 keeps every page's fragment attached while switching tabs.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(new CommonFragmentViewPagerAdapter(getSupportFragmentManager(), pages));
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case switches the page with smoothScroll false, so tabs change without a
                // slide animation.
                switch (checkedId){
                    case R.id.home:
                        mViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.mall:
                        mViewPager.setCurrentItem(1, false);
                        break;
                    case R.id.shoppingCart:
                        // Calling check(R.id.home) fires this same listener again with the home
                        // id, which moves the pager to page 0 before the login screen opens.
                        if(!UserManager.getInstance().isLogin()) {
                            mRadioGroup.check(R.id.home);
                            launcherActivity(LoginActivity.class);
                        } else {
                            mViewPager.setCurrentItem(2, false);
                        }
                        break;
                    case R.id.person:
                        if(!UserManager.getInstance().isLogin()) {
                            mRadioGroup.check(R.id.home);
                            launcherActivity(LoginActivity.class);
                        } else {
                            mViewPager.setCurrentItem(3, false);
                        }
                        break;
                    default:
                        System.out.println("a impossible radio button has been clicked?");
                }
            }
        });
        // Runs last, after the tabs exist, so a dialog from the response has a fragment manager to
        // show in.
        requestNewVersion();
    }

    private void requestNewVersion() {
        mCommonModel.getVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseVersion>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(final ResponseVersion responseVersion) {
                        // The stored value is null until a version has been declined or accepted;
                        // only a version differing from it goes on to the numeric comparison.
                        Object refuseVersion = SaveUtil.getFromSp(MainActivity.this, SP_STR_REFUSE_UPDATE);
                        try {
                            if(refuseVersion == null || !TextUtils.equals(refuseVersion.toString(), responseVersion.version)) {
                                // Compares dot-separated parts in order against the fixed current
                                // version 1.3.5. For "1.4.0", 1=1 and then 4>3, so an update is
                                // offered. For "1.3.4" the loop stops at 4<5 with no update. A
                                // part missing from the shorter version counts as 0, so "1.3"
                                // gives no update and "1.3.5.1" offers one. A non-numeric part
                                // throws NumberFormatException, which is caught below.
                                String[] newVersionArray = responseVersion.version.split("\\.");
                                String[] currVersionArray = "1.3.5".split("\\.");
                                boolean needUpdate = false;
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
                                    FastDialog dialog = FastDialog.showMessageDialog(
                                            "发现新版本，是否前往更新",
                                            "不再提示");
                                    // Not cancelable, so the dialog closes only through one of its
                                    // two buttons.
                                    dialog.setCancelable(false);
                                    // The cancel button posts EventRefuseUpdate and stores this
                                    // version, so the next launch does not offer it again.
                                    dialog.setCancelListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            EventBus.getDefault().post(new EventRefuseUpdate());
                                            // 写入不再提示的版本号
                                            SaveUtil.saveToSp(MainActivity.this, SP_STR_REFUSE_UPDATE, responseVersion.version);
                                        }
                                    }).show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The confirm button opens the server's href with
                                            // ACTION_VIEW and also stores the version, so
                                            // accepting suppresses the prompt for this version
                                            // just as declining does.
                                            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(responseVersion.href)));
                                            SaveUtil.saveToSp(MainActivity.this, SP_STR_REFUSE_UPDATE, responseVersion.version);
                                            EventBus.getDefault().post(new EventRefuseUpdate());
                                        }
                                    });
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            // A version part that is not a whole number lands here and shows an
                            // error toast instead of a dialog.
                            N.showLong("获取最新版本异常");
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eChnageTabIndex(EventChangMainTab event) {
        // The event's index picks the radio child at that position; checking it fires the tab
        // listener, so the login guard applies here too. The index must be a valid child position.
        mRadioGroup.check(mRadioGroup.getChildAt(event.getmIndex()).getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eChangeUpdateHint(EventUpdateHint event) {
        mUpdateHint.setVisibility(event.isVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast, a press at 1.5 s exits, and a press at 2.5 s
        // shows the toast again.
        if(isBacking) {
            super.onBackPressed();
        } else {
            isBacking = true;
            N.showShort("再按一次退出");
            // The reset is posted on the pager's handler, clearing the flag 2000 ms after the
            // first press.
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBacking = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close time is written on NetManager's shared request pool rather than the main
        // thread, after super.onDestroy has run.
        NetManager.sRequestPool.execute(new Runnable() {
            @Override
            public void run() {
                SaveUtil.saveToSp(MainActivity.this, SP_CLOSE_TIME, System.currentTimeMillis());
            }
        });
    }
}
