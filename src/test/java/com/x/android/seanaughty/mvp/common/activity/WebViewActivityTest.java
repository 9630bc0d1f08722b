/*
 * Checks WebViewActivity against Robolectric's ShadowWebView, which records loads, history and the
 * registered clients instead of rendering. The activity is opened with one of three sources: a
 * URL, HTML data or an asset path. The tests call the WebChromeClient and WebViewClient the
 * activity registered, and the object it exposes to scripts under the name "android". They then
 * check the intents it starts with Start.next. Back presses, title updates and tel links are
 * handled in the activity, while product, list, activity and category calls from the page open the
 * matching screens.
 */
package com.x.android.seanaughty.mvp.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.mvp.mall.activity.ActiveProductListActivity;
import com.x.android.seanaughty.mvp.mall.activity.GoodsDetailActivity;
import com.x.android.seanaughty.mvp.mall.activity.SortProductActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.ShopServer;

/** S8: the in-app web page and its JS bridge (the page's calls made as the WebView makes them). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @After
    public void logout() {
        UserManager.getInstance().logout();
    }

    private static WebViewActivity open(Intent extras) throws Exception {
        // setClass keeps the caller's extras and points the intent at WebViewActivity.
        return (WebViewActivity) Start.open(extras.setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class));
    }

    private static ShadowWebView web(Activity a) {
        // The shadow is looked up afresh on each call, so it always belongs to the WebView of the
        // activity passed in.
        return shadowOf((WebView) a.findViewById(R.id.webView));
    }

    private static TextView title(Activity a) {
        // Reads the TextView that TitleBar.getTitle returns, where both the title extra and a
        // page's title end up.
        return ((com.x.android.seanaughty.widget.TitleBar) a.findViewById(R.id.titleBar)).getTitle();
    }

    @Test
    public void showsAPageWithItsTitleGoesBackThroughItsHistoryAndDialsTelLinks() throws Exception {
        String url = ShopServer.start() + "/activity/spring";
        WebViewActivity a = open(new Intent().putExtra("URL", url).putExtra("title", "活动"));
        WebView view = a.findViewById(R.id.webView);
        assertEquals(url, web(a).getLastLoadedUrl());
        assertEquals("活动", title(a).getText().toString());
        // Calls the chrome client directly, as a loaded page reporting its title would; with
        // showTitleText left unset the bar takes the page title.
        web(a).getWebChromeClient().onReceivedTitle(view, "春季大促");
        assertEquals("春季大促", title(a).getText().toString());

        // True means the activity handled the tel: link itself instead of letting the WebView load
        // it, and the dial intent follows.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(view, "tel:0800123456"));
        Intent dial = Start.next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0800123456", dial.getDataString());

        // the user follows a link
        web(a).pushEntryToHistory(url);
        // With two history entries the WebView can go back once.
        web(a).pushEntryToHistory(url + "?page=2");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returns true when the press went to the WebView's history.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web(a).getGoBackInvocations());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // After one goBack the count stays 1, so the second press is not passed to goBack.
        assertEquals(1, web(a).getGoBackInvocations());
    }

    @Test
    public void aPageWithoutTitleTextKeepsItsTitleAndHtmlOrAnAssetLoads() throws Exception {
        WebViewActivity a = open(new Intent().putExtra("data", "<p>说明</p>").putExtra("title", "说明")
                .putExtra("showTitleText", false));
        // With showTitleText false the page's title is ignored and the title extra stays.
        web(a).getWebChromeClient().onReceivedTitle((WebView) a.findViewById(R.id.webView), "别的");
        assertEquals("说明", title(a).getText().toString());
        assertEquals("<p>说明</p>", web(a).getLastLoadData().data);
        assertEquals("file:///android_asset/shxz.html", web(open(new Intent().putExtra("assetsPath", "shxz.html"))).getLastLoadedUrl());
    }

    @Test
    public void theBridgeOpensProductsListsAndActivities() throws Exception {
        WebViewActivity a = open(new Intent().putExtra("URL", ShopServer.start() + "/activity/spring"));
        // The object registered under "android" is the activity itself, so its bridge methods are
        // called on it directly.
        WebViewActivity bridge = (WebViewActivity) web(a).getJavascriptInterface("android");
        bridge.toGoodsDetail("3");
        Intent detail = Start.next();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The page passes ids as strings, and the activity parses "3" into the int extra id.
        assertEquals(3, detail.getIntExtra("id", 0));
        // Opening a product closes the web screen.
        assertTrue(a.isFinishing());
        bridge.toFilterProducts("蜂蜜", "1000000,4");
        Intent list = Start.next();
        assertEquals("蜂蜜", list.getStringExtra("keyword"));
        // The comma-separated shop list "1000000,4" becomes a long array in the same order.
        assertArrayEquals(new long[]{1000000, 4}, list.getLongArrayExtra("shopIds"));
        bridge.toActiveProducts("24");
        Intent active = Start.next();
        assertEquals(ActiveProductListActivity.class.getName(), active.getComponent().getClassName());
        assertEquals(24, active.getLongExtra("activeId", 0));
        // a category's products: the script hands over its sub-categories as a JSON string, the one it can pass
        WebViewActivity.class.getMethod("toCategoryProducts", String.class, String.class, int.class)
                .invoke(bridge, "11", "[{\"id\":111,\"name\":\"奶粉\"},{\"id\":112,\"name\":\"辅食\"}]", 0);
        Activity sort = Start.open(Start.next());
        assertEquals(SortProductActivity.class, sort.getClass());
        assertEquals("奶粉", title(sort).getText().toString());
        // The list fills asynchronously, so the count of 3 is waited for.
        assertTrue(Start.until(() -> ((RecyclerView) sort.findViewById(R.id.list)).getAdapter().getItemCount() == 3));
    }

    @Test
    public void theBridgeGoesBackToAMainTab() throws Exception {
        Start.login();
        // MainActivity is signed in and opened first, because the bridge call is checked on its
        // ViewPager.
        Activity main = Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        WebViewActivity a = open(new Intent().putExtra("URL", ShopServer.start() + "/activity/spring"));
        ((WebViewActivity) web(a).getJavascriptInterface("android")).toShoppingCar();
        // Lets the tab switch happen before the page index is read.
        Start.settle(100);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(a.isFinishing());
        // Only the web screen closes, and the main screen stays.
        assertFalse(main.isFinishing());
    }
}
