/*
 * Tests the main screen's tabs, back-to-exit, new-version prompt, notification-permission prompt,
 * home banners and a kept login, against the stub shop server, which is reset once per class.
 * Frame callbacks are paused before each test, and the user is logged out after it. prompt waits
 * for the version answer and returns the dialog shown under the "FastDialog" tag. withVersion
 * builds the activity, replaces its mCommonModel with a dynamic proxy that answers getVersion with
 * a fixed JSON result and sends every other call to the real model, and only then runs setup.
 */
package com.x.android.seanaughty.mvp.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventChangMainTab;
import com.x.android.seanaughty.bean.event.EventUpdateHint;
import com.x.android.seanaughty.bean.response.ResponseBanner;
import com.x.android.seanaughty.bean.response.ResponseVersion;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.dao.GreenDaoManager;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.mvp.account.activity.LoginActivity;
import com.x.android.seanaughty.util.SaveUtil;
import com.x.android.seanaughty.widget.Banner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rx.Observable;
import stub.ShopServer;

/** S3 main tabs, S4 new-version prompt, S5 notification permission, S9 banner pages, S12 staying signed in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @Before
    public void frames() {
        // With the choreographer paused, frame callbacks do not run on their own while the main
        // looper is advanced.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void logout() {
        UserManager.getInstance().logout();
    }

    private static MainActivity open() throws Exception {
        return (MainActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The update prompt, once the server's answer has come, or null. */
    private static AlertDialog prompt(MainActivity main) throws Exception {
        Start.settle(1000);
        DialogFragment f = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FastDialog");
        // Returns null when no prompt fragment was added, which is how the tests below check that
        // no prompt was shown.
        return f == null ? null : (AlertDialog) f.getDialog();
    }

    /** A main screen whose version request gets this answer from the server. */
    private static MainActivity withVersion(String version) throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        // mCommonModel is read and swapped on the built but not yet created activity; setup runs
        // onCreate, which must find the proxy.
        final CommonInterface real = c.get().mCommonModel;
        // For version "1.3.10" the body is {"code":0,"data":{"version":"1.3.10","href":"x"}},
        // parsed as a Result<ResponseVersion>.
        final Result<?> answer = new Gson().fromJson("{\"code\":0,\"data\":{\"version\":\"" + version + "\",\"href\":\"x\"}}",
                new TypeToken<Result<ResponseVersion>>() {}.getType());
        c.get().mCommonModel = (CommonInterface) Proxy.newProxyInstance(CommonInterface.class.getClassLoader(),
                new Class<?>[]{CommonInterface.class},
                (p, m, a) -> m.getName().equals("getVersion") ? Observable.just(answer) : m.invoke(real, a));
        return c.setup().get();
    }

    @Test
    public void cartAndMeAskForLoginWhileLoggedOutAndOtherScreensSwitchTabs() throws Exception {
        MainActivity main = open();
        ViewPager pager = main.findViewById(R.id.viewPager);
        RadioGroup tabs = main.findViewById(R.id.radioGroup);
        main.findViewById(R.id.shoppingCart).performClick();
        // While logged out, cart and me start the login screen and leave the home tab checked.
        assertEquals(LoginActivity.class.getName(), Start.next().getComponent().getClassName());
        assertEquals(R.id.home, tabs.getCheckedRadioButtonId());
        main.findViewById(R.id.person).performClick();
        assertEquals(LoginActivity.class.getName(), Start.next().getComponent().getClassName());
        assertEquals(0, pager.getCurrentItem());

        // Events posted on the test thread reach the main screen at once, so the pager and the
        // hint dot are checked straight after.
        EventBus.getDefault().post(new EventChangMainTab(1));
        assertEquals(1, pager.getCurrentItem());
        EventBus.getDefault().post(new EventUpdateHint(true));
        assertTrue(main.findViewById(R.id.updateHint).isShown());
        Start.login();
        main.findViewById(R.id.shoppingCart).performClick();
        // Once logged in, cart switches to pager item 2 and starts nothing.
        assertEquals(2, pager.getCurrentItem());
        assertNull(Start.next());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesAndTheCloseTimeIsKept() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // After 2.1 s the first press no longer counts, so the next press only shows the toast
        // again and the third, within 2 s, finishes.
        Start.settle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        long before = System.currentTimeMillis();
        c.destroy();
        // Destroying the activity stores the close time as a Long; until allows the store to
        // happen asynchronously, and the value must not be older than just before destroy.
        assertTrue(Start.until(() -> SaveUtil.getFromSp(main, MainActivity.SP_CLOSE_TIME) instanceof Long));
        assertTrue((Long) SaveUtil.getFromSp(main, MainActivity.SP_CLOSE_TIME) >= before);
    }

    @Test
    public void aNewerServerVersionAsksOnceUntilRefused() throws Exception {
        MainActivity main = open();
        assertTrue(Start.until(() -> main.getSupportFragmentManager().findFragmentByTag("FastDialog") != null));
        AlertDialog dialog = prompt(main);
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本，是否前往更新", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText());
        assertEquals("不再提示", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Start.settle(100);
        // Refusing stores the offered version "1.4.0", and a new main screen then shows no prompt
        // for it.
        assertEquals("1.4.0", SaveUtil.getFromSp(RuntimeEnvironment.getApplication(), MainActivity.SP_STR_REFUSE_UPDATE));
        assertNull(prompt(open()));
    }

    @Test
    public void confirmingTheUpdateOpensItsLink() throws Exception {
        MainActivity main = open();
        assertTrue(Start.until(() -> main.getSupportFragmentManager().findFragmentByTag("FastDialog") != null));
        prompt(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle(100);
        Intent view = Start.next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ShopServer.start() + "/download/seanaughty-1.4.0.apk", view.getDataString());
    }

    @Test
    public void onlyANumericallyNewerVersionAsks() throws Exception {
        // Versions compare part by part as numbers: "1.3.10" is newer than the installed 1.3.5
        // because 10 > 5, and "1.4" is newer because 4 > 3. "1.3" is not newer, and neither is an
        // equal version. The version string is the assertion message, so a failure names the case.
        for (String v : new String[]{"1.3.10", "2.0", "1.4"})
            assertTrue(v, prompt(withVersion(v)) != null);
        for (String v : new String[]{"1.3.5", "1.3.4", "1.2.9", "1.3", "0.9.9"})
            assertNull(v, prompt(withVersion(v)));
        // A part that is not a number gives no prompt and shows the error toast instead.
        assertNull(prompt(withVersion("1.3.x")));
        assertEquals("获取最新版本异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsOffOpenTheAppsNotificationSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new android.content.pm.ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "NotificationSettings";
        // A resolve target is registered for the notification-settings action, so the intent the
        // main screen builds can resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS), settings);
        open();
        assertEquals("请给予通知栏推送权限以获取更好的服务", ShadowToast.getTextOfLatestToast());
        Intent i = Start.next();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        // The settings intent names the app's own package in EXTRA_APP_PACKAGE.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void eachHomeBannerOpensWhatItsTypeNames() throws Exception {
        MainActivity main = open();
        assertTrue(Start.until(() -> main.findViewById(R.id.banner) != null && ((Banner) main.findViewById(R.id.banner)).getAdapter() != null));
        Banner banner = main.findViewById(R.id.banner);
        assertEquals(3, banner.getAdapter().getCount());
        // Moving to page 1 without animation, then waiting, makes the banner lay out its
        // neighbouring pages as children, and each child is tapped.
        banner.setCurrentItem(1, false);
        Start.settle(100);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            Intent in = Start.next();
            // Each intent is summed up as class, int id, long activeId, keyword and shopIds. For
            // the product detail banner this gives "1", "0", "null", "null", i.e. "10nullnull";
            // Arrays.toString of a missing array is "null".
            opened.add(in.getComponent().getShortClassName() + " " + in.getIntExtra("id", 0) + in.getLongExtra("activeId", 0)
                    + in.getStringExtra("keyword") + Arrays.toString(in.getLongArrayExtra("shopIds")));
        }
        // Sorting removes any dependence on child order.
        opened.sort(null);
        assertEquals(List.of(".mvp.common.activity.FilteredProductActivity 00蜂蜜[1000000]",
                ".mvp.mall.activity.ActiveProductListActivity 024nullnull", ".mvp.mall.activity.GoodsDetailActivity 10nullnull"), opened);
    }

    @Test
    public void aWebBannerNeedsALogin() throws Exception {
        MainActivity main = open();
        ResponseBanner web = new Gson().fromJson("{\"showType\":0,\"showData\":\"activity/spring\"}", ResponseBanner.class);
        Banner banner = new Banner(main);
        banner.setData(List.of(web));
        // The page is built straight from the adapter for a single web banner (showType 0).
        View page = (View) banner.getAdapter().instantiateItem(banner, 0);
        page.performClick();
        // While logged out the web banner only shows a login toast and starts nothing.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(Start.next());
        Start.login();
        page.performClick();
        Intent in = Start.next();
        assertEquals(WebViewActivity.class.getName(), in.getComponent().getClassName());
        // Once logged in, the URL carries the session id and the banner's showData as ref, and the
        // title text is turned off.
        assertEquals("https://www.mall.example/m/user/appRedirect?sessionId=" + UserManager.getInstance().getUser().sessionId
                + "&ref=activity/spring", in.getStringExtra("URL"));
        assertFalse(in.getBooleanExtra("showTitleText", true));
    }

    @Test
    public void aSignedInUserStaysSignedInAfterARestart() throws Exception {
        Start.login();
        // Clearing the DAO session cache and nulling the UserManager singleton make the next
        // lookup rebuild the user from storage, as after a restart.
        GreenDaoManager.getInstance().getSession().clear();
        ReflectionHelpers.setStaticField(UserManager.class, "mInstance", null);
        MainActivity main = open();
        main.findViewById(R.id.person).performClick();
        // The person button goes straight to pager item 3 with no login screen, and the stored
        // user's name appears.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertNull(Start.next());
        assertTrue(Start.until(() -> Start.texts(main.getWindow().getDecorView()).contains("示例用户")));
    }
}
