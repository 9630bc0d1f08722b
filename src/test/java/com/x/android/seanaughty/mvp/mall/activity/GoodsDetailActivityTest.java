/*
 * Covers GoodsDetailActivity for a guest and for signed-in customers. The open helper waits for
 * the product title, and text taps go through Shopper on the whole window. Server state, such as
 * the cart count and the favourites, is read back through InterfaceManager to check that taps
 * reached the server. Tests that change an account use Shopper.newCustomer. The one that needs the
 * shared account logs in with Start.login and restores its password before it ends. The web tabs
 * are inspected through ShadowWebView's record of loadDataWithBaseURL.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseLogin;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.account.activity.LoginActivity;
import com.x.android.seanaughty.mvp.mall.Shopper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.ShopServer;

/** M5 and M6: a product's detail screen, its variants, cart, favourite and coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class GoodsDetailActivityTest {
    /**
     * The screen under test, set by open.
     */
    private Activity detail;

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @After
    public void logout() throws Exception {
        // Lets pending UI work run first, and logs out only if a session exists, since the guest
        // test never signs in.
        Start.settle(100);
        if (UserManager.getInstance().isLogin())
            UserManager.getInstance().logout();
    }

    /** Opens the detail of a product as a list row does and waits for its name. */
    private void open(int id, String name) throws Exception {
        detail = Start.open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", id));
        // The title shows the name behind the shop prefix and a space; waiting for it means the
        // detail has loaded.
        assertTrue(Start.until(() -> texts().contains("【新西兰直邮仓】 " + name)));
    }

    private List<String> texts() {
        return Start.texts(detail.getWindow().getDecorView());
    }

    private void tap(String text) throws Exception {
        Shopper.tap(detail.getWindow().getDecorView(), text);
        Start.settle(200);
    }

    /** The pages the web tabs hold. */
    private static List<String> pages(View v, List<String> out) {
        // Collects, depth first, the HTML each WebView under v last received through
        // loadDataWithBaseURL, and skips WebViews that received none.
        if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null)
            out.add(shadowOf((WebView) v).getLastLoadDataWithBaseURL().data);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            pages(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static int cart() {
        // Asks the server for the cart's item count in the current session.
        return new InterfaceManager().getMallInterface().getShopCarCount().toBlocking().first().data.count;
    }

    private static int favourites() {
        // Counts the first page of up to 10 favourites, which is enough for a test that adds one.
        return new InterfaceManager().getUserModel().getCollectionList(1, 10, null, null).toBlocking().first().data.rows.size();
    }

    @Test
    public void addsToTheCartAndTheBadgeCountsIt() throws Exception {
        Shopper.newCustomer();
        open(1, "爱他美白金版婴儿奶粉1段 900g");
        List<String> t = texts();
        for (String s : new String[]{"直邮价 NZD $ 39.90/¥ 183.54", "SKU APT-P1", "库存 50", "重量 1200g", "1段", "2段", "产品详情", "品牌介绍"})
            assertTrue(s + " in " + t, t.contains(s));
        TextView badge = detail.findViewById(R.id.shopCarCount);
        tap("+");
        tap("+");
        tap("-");
        // Two increments and one decrement leave 2, so the count starts at 1.
        assertEquals("2", ((TextView) detail.findViewById(R.id.buyCount)).getText().toString());
        tap("加入购物车");
        // The badge changes only after the add call returns, so it is waited for.
        assertTrue(Start.until(() -> "2".equals(badge.getText().toString())));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The server's cart count must match the badge.
        assertEquals(2, cart());
        tap("购物车");
        // Going to the cart closes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void variantChoiceLoadsTheMatchingProduct() throws Exception {
        open(1, "爱他美白金版婴儿奶粉1段 900g");
        // The first web tab holds the variant's detail page, checked by a text in its HTML.
        assertTrue(pages(detail.findViewById(R.id.viewPager), new ArrayList<>()).get(0).contains("1段"));
        tap("2段");
        assertTrue(Start.until(() -> texts().contains("【新西兰直邮仓】 爱他美白金版婴儿奶粉2段 900g")));
        // The SKU changes with the variant.
        assertTrue(texts().contains("SKU APT-P2"));
        // The page for the new variant loads asynchronously, so it is waited for.
        assertTrue(Start.until(() -> pages(detail.findViewById(R.id.viewPager), new ArrayList<>()).get(0).contains("2段")));
    }

    @Test
    public void guestSeesNoPriceAndIsSentToLogin() throws Exception {
        open(1, "爱他美白金版婴儿奶粉1段 900g");
        // Checked before any control is tapped.
        assertTrue(texts().contains("登录后可见"));
        for (String s : new String[]{"加入购物车", "收藏", "购物车", "领券"}) {
            if (s.equals("领券"))
                detail.findViewById(R.id.img_1).performClick();
            else
                tap(s);
            // Each of the four controls must send a guest to LoginActivity, and s labels a failed
            // assertion.
            assertEquals(s, LoginActivity.class.getName(), Start.next().getComponent().getClassName());
        }
    }

    @Test
    public void favouriteIsAddedAndRemoved() throws Exception {
        Shopper.newCustomer();
        open(1, "爱他美白金版婴儿奶粉1段 900g");
        tap("收藏");
        // Waits for the server list to hold one favourite, and the next tap must bring it back to
        // none.
        assertTrue(Start.until(() -> favourites() == 1));
        tap("收藏");
        assertTrue(Start.until(() -> favourites() == 0));
    }

    @Test
    public void aRemovalTheServerRefusesKeepsTheFavourite() throws Exception {
        Start.login();
        open(1, "爱他美白金版婴儿奶粉1段 900g");
        TextView collection = detail.findViewById(R.id.collection);
        // the password is changed on another device, which ends this session
        new InterfaceManager().getUserModel().changePassword("123456", "654321").toBlocking().first();
        tap("收藏");
        // The refused removal shows this toast.
        assertTrue(Start.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        // The top drawable is still the red icon, so the favourite still shows as kept.
        assertEquals(R.drawable.collection_red, shadowOf(collection.getCompoundDrawables()[1]).getCreatedFromResId());
        // and changed back there
        Result<ResponseLogin> r = new InterfaceManager().getRetrofit("https://www.shop.example/").create(UserInterface.class)
                .login("demo", "654321").toBlocking().first();
        // The dead session is dropped before the new one is stored.
        UserManager.getInstance().logout();
        UserManager.getInstance().login(r.data.id, "654321", r.sessionId);
        // Puts the original password back so the shared account can sign in as before.
        new InterfaceManager().getUserModel().changePassword("654321", "123456").toBlocking().first();
    }

    @Test
    public void claimedCouponShowsAsClaimed() throws Exception {
        Shopper.newCustomer();
        open(1, "爱他美白金版婴儿奶粉1段 900g");
        detail.findViewById(R.id.img_1).performClick();
        // The dialog is found through its list of claimable coupons, and its root view is searched
        // from then on.
        View dialog = Shopper.inDialog(R.id.rv_klq).getRootView();
        assertTrue(Start.until(() -> Shopper.find(dialog, "立即领取") != null));
        // Two coupons can be claimed and none has been claimed yet.
        assertEquals(2, ((android.support.v7.widget.RecyclerView) dialog.findViewById(R.id.rv_klq)).getAdapter().getItemCount());
        assertEquals(0, ((android.support.v7.widget.RecyclerView) dialog.findViewById(R.id.rv_ylq)).getAdapter().getItemCount());
        Shopper.tap(dialog.findViewById(R.id.rv_klq), "立即领取");
        // Once the claim succeeds, the claimed list shows the coupon with x1.
        assertTrue(Start.until(() -> Start.texts(dialog.findViewById(R.id.rv_ylq)).contains("x1")));
        assertEquals("获取优惠券成功", ShadowToast.getTextOfLatestToast());
    }
}
