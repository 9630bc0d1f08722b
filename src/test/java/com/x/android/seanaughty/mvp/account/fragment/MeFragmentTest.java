/*
 * Covers the "me" tab of the main screen and the pages it leads to: after-sales strips, profile
 * editing, VIP card, coupon list and wallet history, all against the stub shop server, which is
 * reset once per class. Tests sign in either with Start.login or with a fresh customer from
 * LoginActivityTest.newCustomer, open screens with the shared helpers, and read the visible text
 * through texts. After every test the open screens are closed and the user is logged out. tab
 * switches a pager tab and forces its scroll to end, because no frames run to finish it.
 */
package com.x.android.seanaughty.mvp.account.fragment;

import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.close;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.error;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.newCustomer;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.open;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.profile;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.started;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.tap;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.toast;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.account.activity.AfterSellActivity;
import com.x.android.seanaughty.mvp.account.activity.CouponActivity;
import com.x.android.seanaughty.mvp.account.activity.PersonInfoActivity;
import com.x.android.seanaughty.mvp.account.activity.VIPActivity;
import com.x.android.seanaughty.mvp.account.activity.WalletActivity;
import com.x.android.seanaughty.mvp.common.activity.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ShopServer;

/** A10-A13, A17, A21, A22: the me tab, logging out, profile, VIP card, coupons, wallet, after-sales page and strips. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @After
    public void logout() {
        close();
        UserManager.getInstance().logout();
    }

    private static List<String> texts(Activity a) {
        // Collects the texts under the whole window, so dialogs and fragments inside the activity
        // are searched too.
        return Start.texts(a.getWindow().getDecorView());
    }

    /** Taps a tab; the page scroll ends as the next drawn frame would end it (nothing draws here). */
    static void tab(Activity a, int i) throws InterruptedException {
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(i).select();
        // The wait lets the tab selection's posted work run before the scroll is completed by
        // hand.
        Start.settle(500);
        a.findViewById(R.id.viewPager).computeScroll();
    }

    @Test
    public void meTabShowsProfileWalletVersionAndAfterSalesThenLogsOut() throws Exception {
        Start.login();
        Activity main = open(MainActivity.class);
        while (Start.next() != null) ;
        // While logged in, the person button switches to the me tab instead of asking for a login.
        tap(main, R.id.person);
        assertTrue(Start.until(() -> texts(main).contains("示例用户")));
        // The me tab's view is found by fragment type among the activity's support fragments.
        View me = ((MainActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get().getView();
        // The remaining balance is formatted with two decimals inside brackets, e.g. "(NZD
        // $500.00)".
        assertTrue(Start.until(() -> ((TextView) me.findViewById(R.id.accountRemain)).getText().toString().matches("\\(NZD \\$\\d+\\.\\d\\d\\)")));
        assertEquals("1.3.5", ((TextView) me.findViewById(R.id.version)).getText().toString());
        // the server offers 1.4.0: the dot shows here and on the main screen's tab
        assertTrue(Start.until(() -> me.findViewById(R.id.updateHint).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, me.findViewById(R.id.updateHint).getVisibility());
        // The main screen's own hint dot is reached through the radio group's parent, because the
        // me tab's view also has a view with id updateHint.
        assertEquals(View.VISIBLE, ((View) main.findViewById(R.id.radioGroup).getParent()).findViewById(R.id.updateHint).getVisibility());
        me.findViewById(R.id.versionLayout).performClick();
        // started() returns the last intent the app started: a VIEW of the apk link the server
        // offered.
        Intent update = started();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertTrue(update.getDataString().endsWith("/download/seanaughty-1.4.0.apk"));

        Start.settle(100);
        me.findViewById(R.id.afterSellLayout).performClick();
        Activity page = open(started());
        WebView web = (WebView) page.getWindow().getDecorView().findViewById(R.id.webView);
        // The after-sales page loads a bundled HTML asset, not a server page.
        assertEquals("file:///android_asset/shxz.html", shadowOf(web).getLastLoadedUrl());

        Start.settle(100);
        me.findViewById(R.id.logout).performClick();
        Start.settle(200);
        assertFalse(UserManager.getInstance().isLogin());
        // Logging out from the me tab sends the main screen back to the home tab.
        assertEquals(R.id.home, ((RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void afterSalesPictureStripsWhenStarted() throws Exception {
        Activity a = open(AfterSellActivity.class);
        RecyclerView strips = a.findViewById(R.id.list);
        // 69 strips of 300 rows: 68 full strips reach row 20400, so the 69th has only 73 rows left
        // of the 20473-row picture.
        assertEquals(69, strips.getAdapter().getItemCount());
        ImageView first = strips.getChildAt(0).findViewById(R.id.image);
        // Strips are loaded asynchronously, so the test waits for the first one's drawable.
        assertTrue(Start.until(() -> first.getDrawable() != null));
        Bitmap b = ((BitmapDrawable) first.getDrawable()).getBitmap();
        assertEquals(1242, b.getWidth());
        assertEquals(300, b.getHeight());
        // the strips are cut from the asset picture; a device's decoder refuses a strip outside it
        BitmapRegionDecoder picture = BitmapRegionDecoder.newInstance(a.getAssets().open("shxz.jpg"), false);
        assertEquals(1242, picture.getWidth());
        assertEquals(20473, picture.getHeight());
    }

    @Test
    public void editNicknameAndEmail() throws Exception {
        newCustomer("secret1");
        Activity a = open(PersonInfoActivity.class);
        assertEquals("新用户", ((TextView) a.findViewById(R.id.nickname)).getText().toString());
        assertEquals(UserManager.getInstance().getUser().phone, ((TextView) a.findViewById(R.id.account)).getText().toString());
        type(a, R.id.nickname, "");
        tap(a, R.id.commit);
        assertEquals("请输入昵称", error(a, R.id.nickname));
        type(a, R.id.nickname, "小红");
        tap(a, R.id.commit);
        assertEquals("请输入邮箱", error(a, R.id.email));
        type(a, R.id.email, "a@b");
        tap(a, R.id.commit);
        assertEquals("邮箱格式不正确", toast());
        type(a, R.id.email, "red@example.com");
        tap(a, R.id.commit);
        assertTrue(Start.until(() -> "修改信息成功".equals(toast())));
        // The local user is updated as soon as the server accepts the change. profile() then
        // fetches again, so the two checks after it prove that the server stored both fields.
        assertEquals("小红", UserManager.getInstance().getUser().fullName);
        profile();
        assertEquals("red@example.com", UserManager.getInstance().getUser().email);
        assertEquals("小红", UserManager.getInstance().getUser().fullName);
    }

    @Test
    public void vipCardCarriesTheCustomerId() throws Exception {
        Start.login();
        // The profile is refreshed before the card opens, so the screen reads a current user
        // record.
        profile();
        Activity a = open(VIPActivity.class);
        assertEquals("示例用户", ((TextView) a.findViewById(R.id.name)).getText().toString());
        Bitmap bar = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.barCode)).getDrawable()).getBitmap();
        assertEquals(600, bar.getWidth());
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.QRCode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // The QR bitmap's pixels are copied into an int array and decoded with ZXing; it must
        // carry the signed-in account's customer id, "10001".
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("10001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
    }

    @Test
    public void myCouponsCollapsePerBook() throws Exception {
        newCustomer("secret1");
        // Takes three vouchers: two from book 502 and one from book 503.
        for (long book : new long[]{502, 502, 503})
            new InterfaceManager().getIndexModel().receiveVoucher(9, book).toBlocking().first();
        Activity a = open(CouponActivity.class);
        // The wait ends once the 503 book's row, showing "$3.00", is on screen.
        assertTrue(Start.until(() -> texts(a).contains("$3.00")));
        // two coupons of one book make one row with a count
        List<String> t = texts(a);
        // The "$10.00" row, holding the two vouchers of one book, shows the count "2" two texts
        // after its amount in the window's text order.
        assertEquals(t.indexOf("$10.00") + 2, t.indexOf("2"));
        assertTrue(t.contains("【满NZD $100.00立减】【可叠加】"));
        assertTrue(t.contains("【无金额门槛】"));
    }

    @Test
    public void walletBalanceAndHistoryByType() throws Exception {
        Start.login();
        Activity a = open(WalletActivity.class);
        // The balance has the form "NZD $x.yy"; history rows are signed amounts with two decimals.
        assertTrue(Start.until(() -> ((TextView) a.findViewById(R.id.money)).getText().toString().matches("NZD \\$\\d+\\.\\d\\d")));
        assertTrue(Start.until(() -> texts(a).contains("+600.00")));
        assertTrue(texts(a).contains("-100.00"));
        assertTrue(texts(a).contains("充值和提现请联系公众号“示例商城客服”客服"));
        // Tab 1 keeps the +600.00 record and drops the -100.00 one; tab 4 has no records and shows
        // the empty hint.
        tab(a, 1);
        assertTrue(Start.until(() -> texts(a).contains("+600.00") && !texts(a).contains("-100.00")));
        tab(a, 4);
        assertTrue(Start.until(() -> texts(a).contains("暂无记录")));
    }
}
