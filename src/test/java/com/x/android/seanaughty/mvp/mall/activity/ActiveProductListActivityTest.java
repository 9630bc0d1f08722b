/*
 * Opens ActiveProductListActivity against ShopServer in three ways: with an activity id, with the
 * spec flag, and through a card chosen on AllBrandActivity. It then checks what the product list
 * shows. Sorting and shop filtering are done by tapping texts in the filter panel and the shop
 * grid. Each check compares the list's texts, narrowed to known product names, with an expected
 * order. The tall screen qualifier keeps more rows inside the window, which matters because
 * Shopper.find ignores views outside the visible area.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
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

/** M7 and M8: an activity's products in its three modes, and all brand activities. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ActiveProductListActivityTest {
    /**
     * The screen under test, which shows, shown and tap all read; it is replaced when a card opens
     * another screen.
     */
    private Activity list;

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @After
    public void logout() throws Exception {
        // Lets pending UI work run first, and logs out only if a session exists, since some tests
        // never sign in.
        Start.settle(100);
        if (UserManager.getInstance().isLogin())
            UserManager.getInstance().logout();
    }

    private boolean shows(String... texts) throws Exception {
        // True once every given text appears somewhere in the window, waited for with Start.until.
        return Start.until(() -> Start.texts(list.getWindow().getDecorView()).containsAll(Arrays.asList(texts)));
    }

    /** The texts of the product list among some names, in the order shown. */
    private List<String> shown(String... names) {
        List<String> out = new ArrayList<>(Start.texts(list.findViewById(R.id.productList)));
        // retainAll keeps the list's order, so the result is the shown order of just these names,
        // with every other text dropped.
        out.retainAll(Arrays.asList(names));
        return out;
    }

    private void tap(View in, String text) throws Exception {
        Shopper.tap(in, text);
        // Lets the work the tap started settle before the next check.
        Start.settle(200);
    }

    @Test
    public void activityListsItsProductsByShopAndPrice() throws Exception {
        list = Start.open(new Intent(RuntimeEnvironment.getApplication(), ActiveProductListActivity.class).putExtra("activeId", 74L));
        assertTrue(shows("好物推荐", "精选好物", "全球仓库", "中国快快仓", "爱他美白金版婴儿奶粉1段 900g", "Swisse维生素C泡腾片 20片"));
        tap(list.findViewById(R.id.filter), "价格");
        String[] five = {"爱他美白金版婴儿奶粉1段 900g", "康维他麦卢卡蜂蜜UMF10+ 250g", "Swisse维生素C泡腾片 20片", "Lanolin绵羊油面霜 100g", "Swisse护肝片 120粒"};
        // After the price tap the expected order is indices 2, 3, 4, 1, 0 of five.
        assertTrue(Start.until(() -> shown(five).equals(Arrays.asList(five[2], five[3], five[4], five[1], five[0]))));
        tap(list.findViewById(R.id.shopGrid), "全球精选仓");
        // A shop tag narrows the list to that shop's products, and the next tag replaces it, since
        // only five[4] remains afterwards.
        assertTrue(Start.until(() -> shown(five).equals(Arrays.asList(five[3]))));
        tap(list.findViewById(R.id.shopGrid), "香港仓");
        assertTrue(Start.until(() -> shown(five).equals(Arrays.asList(five[4]))));
    }

    @Test
    public void limitedDiscountsListWithoutSortPanel() throws Exception {
        list = Start.open(new Intent(RuntimeEnvironment.getApplication(), ActiveProductListActivity.class).putExtra("spec", true));
        assertTrue(shows("康维他麦卢卡蜂蜜UMF10+ 250g", "Swisse深海鱼油胶囊 400粒"));
        // The spec mode hides the sort panel, and with products present the empty hint stays
        // hidden.
        assertEquals(View.GONE, list.findViewById(R.id.filter).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.emptyHint).getVisibility());
    }

    @Test
    public void brandActivityCardOpensItsProducts() throws Exception {
        list = Start.open(new Intent(RuntimeEnvironment.getApplication(), AllBrandActivity.class));
        assertTrue(shows("品牌活动专区", "康维他品牌周", "Swisse健康季", "Lanolin护肤"));
        tap(list.getWindow().getDecorView(), "Swisse健康季");
        // Opens the intent the tapped card started, in place of the brand list.
        list = Start.open(Start.next());
        String[] swisse = {"Swisse维生素C泡腾片 20片", "Swisse深海鱼油胶囊 400粒", "Swisse护肝片 120粒", "Swisse钙片 30粒"};
        assertTrue(shows("Swisse健康季", "维生素专场"));
        assertTrue(Start.until(() -> shown(swisse).size() == 4));
        tap(list.findViewById(R.id.shopGrid), "新西兰直邮仓");
        // A shop with none of this activity's products leaves the list empty and shows the hint.
        assertTrue(Start.until(() -> shown(swisse).isEmpty() && list.findViewById(R.id.emptyHint).isShown()));
    }
}
