/*
 * Checks that a shop's full-off rules, reached from the cart tab, list the products a rule applies
 * to and can sort them. The test creates a customer and puts a product in the cart through the
 * mall interface before any screen opens, so the cart tab has a shop with a rule to show. It then
 * opens the main screen, follows the rule dialog's link to that rule's product screen and reads
 * its list. ShopServer is reset once for the class, and logout clears the login after the test.
 */
package com.x.android.seanaughty.mvp.nps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.common.activity.MainActivity;
import com.x.android.seanaughty.mvp.mall.Shopper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.ShopServer;

/** M12: a shop's full-off rules from the cart, and the products of a rule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MjActivityTest {
    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @After
    public void logout() throws Exception {
        Start.settle(100);
        if (UserManager.getInstance().isLogin())
            UserManager.getInstance().logout();
    }

    @Test
    public void fullOffRuleListsItsProducts() throws Exception {
        Shopper.newCustomer();
        // The cart is filled before MainActivity opens, so the cart tab loads with the product
        // already in it. The arguments follow the shopId, productId, quantity order that
        // Orders.cart uses, with the last one 0 as there.
        new InterfaceManager().getMallInterface().addProductToShopCar(1000000, 4, 1, 0).toBlocking().first();
        MainActivity main = (MainActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(Start.until(() -> Shopper.inDialog(R.id.close) != null));
        Shopper.inDialog(R.id.close).performClick();
        main.findViewById(R.id.shoppingCart).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(Start.until(() -> Shopper.find(root, "满减活动 >") != null));
        Shopper.tap(root, "满减活动 >");
        // The rules show in a dialog; waiting until its list holds the link makes sure the rows
        // are bound before any text is read.
        assertTrue(Start.until(() -> Shopper.inDialog(R.id.list) != null && Shopper.find(Shopper.inDialog(R.id.list), "去凑单 >") != null));
        // Reading from the dialog's root view covers the title and the rule lines as well as the
        // list.
        View rules = Shopper.inDialog(R.id.list).getRootView();
        assertTrue(Start.texts(rules).contains("新西兰直邮仓满减活动"));
        assertTrue(Start.texts(rules).contains("1、满2件减5"));
        Shopper.tap(rules, "去凑单 >");
        Activity mj = Start.open(Start.next());
        String[] honey = {"康维他麦卢卡蜂蜜UMF10+ 250g", "康维他蜂胶软糖 100g"};
        // Only the two honey products are counted; the price sort below must reverse their order.
        assertTrue(Start.until(() -> shown(mj, honey).size() == 2));
        assertEquals("满减活动:  ＜满2件减5＞", ((android.widget.TextView) mj.findViewById(R.id.mjContent)).getText().toString());
        Shopper.tap(mj.findViewById(R.id.filter), "价格");
        assertTrue(Start.until(() -> shown(mj, honey).equals(Arrays.asList(honey[1], honey[0]))));
    }

    private static List<String> shown(Activity a, String... names) {
        // Only the product list is searched, so the rule header and the filter labels are ignored.
        List<String> out = new ArrayList<>(Start.texts(a.findViewById(R.id.productList)));
        out.retainAll(Arrays.asList(names));
        return out;
    }
}
