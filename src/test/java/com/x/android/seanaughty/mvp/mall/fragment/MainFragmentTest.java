/*
 * Exercises the main screen's home tab with Robolectric against ShopServer: its sections,
 * limited-discount countdowns, login-gated prices, coupon claims, code scanning and the cart
 * button. Every test starts with home, which opens MainActivity, closes the popup that appears on
 * start and waits for a chosen text under the view pager, so later lookups by id find a filled
 * tab. ShopServer is reset only once for the class, so server-side changes such as a claimed
 * coupon carry over between tests of a run. logout clears the login that UserManager keeps from
 * one test to the next.
 */
package com.x.android.seanaughty.mvp.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.mvp.account.activity.LoginActivity;
import com.x.android.seanaughty.mvp.common.activity.FilteredProductActivity;
import com.x.android.seanaughty.mvp.common.activity.MainActivity;
import com.x.android.seanaughty.mvp.common.activity.WebViewActivity;
import com.x.android.seanaughty.mvp.mall.activity.GoodsDetailActivity;
import com.x.android.seanaughty.mvp.mall.adapter.LimitDiscountAdapter;
import com.x.android.seanaughty.mvp.mall.Shopper;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stub.ShopServer;

/** M1, M2 and the home tab's scan (M13) and cart button: the home tab of the main screen against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class MainFragmentTest {
    /**
     * Set by home, and every other helper reads views from it, so home must run first in each
     * test.
     */
    private MainActivity main;

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @After
    public void logout() throws Exception {
        Start.settle(100);
        // Logs out only when a test logged in; tests that stay anonymous leave nothing to clear.
        if (UserManager.getInstance().isLogin())
            UserManager.getInstance().logout();
    }

    /** Opens the main screen on its home tab, closes the popup as a user does, and answers the visible texts once they hold text. */
    private List<String> home(String text) throws Exception {
        main = (MainActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The close button lives in a dialog, not in the activity's own views, so it is found with
        // Shopper.inDialog once the dialog exists.
        assertTrue(Start.until(() -> Shopper.inDialog(R.id.close) != null));
        Shopper.inDialog(R.id.close).performClick();
        View root = main.findViewById(R.id.viewPager);
        // The chosen text shows that the tab's content has arrived. The texts are then read again,
        // so the answer reflects that loaded state.
        assertTrue(Start.until(() -> Start.texts(root).contains(text)));
        return Start.texts(root);
    }

    private void tap(int id) throws Exception {
        main.findViewById(id).performClick();
        Start.settle(300);
    }

    @Test
    public void homeFillsItsSections() throws Exception {
        List<String> t = home("康维他品牌周");
        String[] sections = {"全球仓库", "特价专区", "母婴用品", "好物推荐", "精选好物", "母婴专场", "Swisse健康季",
                "康维他麦卢卡蜂蜜UMF10+ 250g", "限时折扣 >", "活动专区"};
        // each section comes with a request of its own
        View root = main.findViewById(R.id.viewPager);
        // Sections fill in independently, so the wait covers every name plus the countdown. The
        // countdown's remaining time keeps changing, so it is matched only by its prefix.
        assertTrue(Start.until(() -> Start.texts(root).containsAll(List.of(sections))
                && Start.texts(root).stream().anyMatch(s -> s.startsWith("距离活动结束"))));
        t = Start.texts(root);
        // Each section is asserted on its own, so a failure names the missing section and prints
        // the texts that were seen.
        for (String s : sections)
            assertTrue(s + " in " + t, t.contains(s));
        assertTrue(t.toString(), t.stream().anyMatch(s -> s.startsWith("距离活动结束")));
        TextSwitcher slogan = main.findViewById(R.id.slogan);
        // The slogan switcher can change its current view, so that view is polled until it holds
        // the expected text.
        assertTrue(Start.until(() -> ((TextView) slogan.getCurrentView()).getText().toString().contains("新西兰直邮")));
        assertTrue(Start.until(() -> ((android.support.v4.view.ViewPager) main.findViewById(R.id.banner)).getAdapter() != null));
        // Once their adapters are set, the banner pager must hold exactly three pages and the
        // brand list five rows.
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.banner)).getAdapter().getCount());
        assertTrue(Start.until(() -> ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.brandList)).getAdapter().getItemCount() > 0));
        assertEquals(5, ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.brandList)).getAdapter().getItemCount());
    }

    /** The countdown a limited-discount row shows. */
    private String countdown(String name) {
        // Shopper.row finds the row by the product's name, so the countdown is read from that
        // product's own row wherever it sits in the list.
        return ((TextView) Shopper.row(main.findViewById(R.id.discountList), name).findViewById(R.id.timeLimit)).getText().toString();
    }

    /**
     * Instrumenting the adapter and activity packages makes the clock they read follow
     * ShadowSystemClock, which this test moves forward.
     */
    @Test
    @Config(instrumentedPackages = {"com.x.android.seanaughty.mvp.mall.adapter", "com.x.android.seanaughty.mvp.mall.activity"})
    public void limitedDiscountsCountDownToTheirOwnEnd() throws Exception {
        String honey = "康维他麦卢卡蜂蜜UMF10+ 250g", fishOil = "Swisse深海鱼油胶囊 400粒";
        // the device's clock (the countdowns read it in the packages instrumented) two and a half days on: the honey's
        // discount (3 days) has half a day left, the fish oil's (2 days) has ended
        ShadowSystemClock.advanceBy(Duration.ofMillis(Instant.now().toEpochMilli() + 216000000L - SystemClock.uptimeMillis()));
        // The advance equals the wall time plus 216000000 ms minus the current uptime, so uptime
        // afterwards reads the wall time plus 216000000 ms, which is 2.5 × 86400000 ms.
        home(fishOil);
        // The honey's countdown is matched by its hours prefix only, because the minutes and
        // seconds keep moving. The fish oil's discount must show the ended text.
        assertTrue(Start.until(() -> countdown(honey).startsWith("距离活动结束11时") && countdown(fishOil).equals("活动已结束")));
        // a refresh brings the rows in another order: each row counts down to its own product's end
        RecyclerView list = main.findViewById(R.id.discountList);
        // Reversing a copy and handing it back through setData mimics a refresh that brings the
        // rows in the opposite order. Each countdown must still follow its product, not its
        // position.
        List<Product> rows = new ArrayList<>(((LimitDiscountAdapter) list.getAdapter()).getData());
        Collections.reverse(rows);
        ((LimitDiscountAdapter) list.getAdapter()).setData(rows);
        Start.settle(300);
        assertTrue(countdown(honey).startsWith("距离活动结束11时"));
        assertEquals("活动已结束", countdown(fishOil));
        // the ended product's detail opens, with no countdown left
        Shopper.tap(list, fishOil);
        Intent in = Start.next();
        // The row tap must launch GoodsDetailActivity; its intent is checked and then opened.
        assertEquals(GoodsDetailActivity.class.getName(), in.getComponent().getClassName());
        Activity detail = Start.open(in);
        assertTrue(Start.until(() -> Start.texts(detail.getWindow().getDecorView()).contains("【中国快快仓】 " + fishOil)));
        // The detail screen's countdown uses a shorter prefix than the list rows, and no text may
        // start with it for an ended discount.
        assertFalse(Start.texts(detail.getWindow().getDecorView()).stream().anyMatch(s -> s.startsWith("距活动结束")));
    }

    @Test
    public void pricesShowOnceLoggedIn() throws Exception {
        List<String> t = home("康维他麦卢卡蜂蜜UMF10+ 250g");
        // While no one is logged in, no price line is shown and a placeholder stands in its place.
        assertFalse(t.stream().anyMatch(s -> s.startsWith("直邮价")));
        assertTrue(t.contains("登录后可见"));
        // Start.login does not reopen the screen, so the price must appear through the tab
        // reloading on its own.
        Start.login();
        View root = main.findViewById(R.id.viewPager);
        assertTrue(Start.until(() -> Start.texts(root).contains("直邮价 NZD $ 29.90/¥ 137.54")));
        // the limited discounts and the activities' products reload with requests of their own
        assertTrue(Start.until(() -> !Start.texts(root).contains("登录后可见")));
        assertFalse(Start.texts(root).contains("登录后可见"));
    }

    @Test
    public void claimsAHomeCouponOnce() throws Exception {
        home("活动专区");
        // While anonymous, a coupon tap leads to the login screen, and the activity button only
        // shows a toast asking to log in.
        tap(R.id.voucher1);
        assertEquals(LoginActivity.class.getName(), Start.next().getComponent().getClassName());
        tap(R.id.voucherActive1);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Shopper.newCustomer();
        // After Shopper.newCustomer, the first claim succeeds and a second tap reports the coupon
        // as already taken. voucher5 has no coupon behind it.
        tap(R.id.voucher1);
        assertTrue(Start.until(() -> "获取优惠券成功".equals(ShadowToast.getTextOfLatestToast())));
        tap(R.id.voucher1);
        assertTrue(Start.until(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast())));
        tap(R.id.voucher5);
        assertEquals("无该优惠券", ShadowToast.getTextOfLatestToast());
        tap(R.id.voucherActive1);
        Intent web = Start.next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL is built from the current user's sessionId when the assertion runs,
        // because that id differs for each customer.
        assertEquals("https://shop.example/m/user/appRedirect?sessionId=" + UserManager.getInstance().getUser().sessionId
                + "&ref=voucher/spring", web.getStringExtra("URL"));
    }

    @Test
    public void scanFindsTheProduct() throws Exception {
        home("母婴用品");
        // Camera permission is granted first, so the scan button goes straight to the capture
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(R.id.scan);
        Intent scan = Start.next();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Hands back a result as if the capture screen had read this code. The code must lead to a
        // filtered product list that holds the product.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "CMV-U10"));
        Intent found = Start.next();
        assertEquals(FilteredProductActivity.class.getName(), found.getComponent().getClassName());
        Activity list = Start.open(found);
        assertTrue(Start.until(() -> Start.texts(list.getWindow().getDecorView()).contains("康维他麦卢卡蜂蜜UMF10+ 250g")));
    }

    @Test
    public void cartButtonOpensTheCartTab() throws Exception {
        home("母婴用品");
        tap(R.id.shopCar);
        // Without a login the cart button opens login; once logged in, it moves the main pager to
        // page 2.
        assertEquals(LoginActivity.class.getName(), Start.next().getComponent().getClassName());
        Start.login();
        tap(R.id.shopCar);
        assertEquals(2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
