/*
 * Registers a new customer, favourites two products through MallInterface, then drives the
 * favourites screen. Both products appear. Picking a shop narrows the list and picking it again
 * restores it. A name search narrows the list and an empty search widens it again. Tapping each
 * row's favourite control removes that row until the empty hint shows.
 */
package com.x.android.seanaughty.mvp.account.activity;

import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.close;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.newCustomer;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.open;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.pick;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.row;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.shows;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.tap;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ShopServer;

/** A16: favourites by shop and by name, taken off the list down to the empty hint. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {
    /**
     * The products' names as their rows show them; rows are found by these texts.
     */
    private static final String HONEY = "康维他麦卢卡蜂蜜UMF10+ 250g", VITAMIN = "Swisse维生素C泡腾片 20片";

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @After
    public void logout() {
        // Logs out after every test, since UserManager keeps the login beyond the test.
        close();
        UserManager.getInstance().logout();
    }

    /**
     * True when the first text shows and the second does not, which proves a filter kept one row
     * and dropped the other.
     */
    private static boolean only(Activity a, String yes, String no) {
        return shows(a, yes) && !shows(a, no);
    }

    @Test
    public void favouritesByShopAndNameThenTakenOff() throws Exception {
        newCustomer("secret1");
        MallInterface mall = new InterfaceManager().getMallInterface();
        // The favourites are made on the server before the screen opens, so the screen's first
        // load lists them.
        mall.collection(4).toBlocking().first();
        mall.collection(6).toBlocking().first();
        Activity a = open(CollectionActivity.class);
        assertTrue(Start.until(() -> shows(a, HONEY) && shows(a, VITAMIN)));
        assertEquals(View.GONE, a.findViewById(R.id.emptyCollection).getVisibility());

        // a product's row names its shop too: the shop grid, above the products, is picked from once it shows
        assertTrue(Start.until(() -> shows(a, "全部产品")));
        pick(a, "中国快快仓");
        assertTrue(Start.until(() -> only(a, VITAMIN, HONEY)));
        // Picking the same shop a second time clears the shop filter.
        pick(a, "中国快快仓");
        assertTrue(Start.until(() -> shows(a, HONEY) && shows(a, VITAMIN)));
        type(a, R.id.searchContent, "蜂蜜");
        tap(a, R.id.search);
        assertTrue(Start.until(() -> only(a, HONEY, VITAMIN)));
        type(a, R.id.searchContent, "");
        tap(a, R.id.search);
        assertTrue(Start.until(() -> shows(a, VITAMIN)));

        row(a.getWindow().getDecorView(), HONEY).findViewById(R.id.collection).performClick();
        assertTrue(Start.until(() -> only(a, VITAMIN, HONEY)));
        // Lets the first removal finish before the second row is looked up.
        Start.settle(100);
        row(a.getWindow().getDecorView(), VITAMIN).findViewById(R.id.collection).performClick();
        TextView empty = a.findViewById(R.id.emptyCollection);
        // Removing the last favourite switches the empty hint on.
        assertTrue(Start.until(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals("暂无收藏记录哦", empty.getText().toString());
    }
}
