/*
 * Exercises the mall tab of the main screen against ShopServer: its fixed and per-category pages,
 * sub-category lists, price sorting, warehouse paging, login-gated cart and favourite buttons, and
 * scanning. Before each test, open starts MainActivity, closes the popup shown on start and keeps
 * the MallFragment's view in mall, so the helpers search only that tab. Most tests then click the
 * mall button to bring the tab up. What a tap changed on the server, such as the cart count or the
 * favourites, is read back with blocking interface calls, and logout resets UserManager after each
 * test.
 */
package com.x.android.seanaughty.mvp.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.account.activity.LoginActivity;
import com.x.android.seanaughty.mvp.common.activity.FilteredProductActivity;
import com.x.android.seanaughty.mvp.common.activity.MainActivity;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.mall.Shopper;
import com.x.android.seanaughty.mvp.mall.activity.GoodsDetailActivity;
import com.x.android.seanaughty.mvp.mall.activity.SortProductActivity;
import com.x.android.seanaughty.widget.TitleBar;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.ShopServer;

/** M3, M4 and the mall tab's scan (M13): the mall tab of the main screen, its pages and product lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MallFragmentTest {
    /**
     * Three milk products in their default order. Sorted orders are written as index permutations:
     * the first price tap gives 1, 0, 2 and the second gives 2, 0, 1.
     */
    private static final String[] MILK = {"爱他美白金版婴儿奶粉1段 900g", "爱他美白金版婴儿奶粉2段 900g", "可瑞康羊奶粉3段 900g"};
    private MainActivity main;
    /**
     * Root view of the MallFragment found in open. It stays null when no such fragment is
     * attached, and every lookup through it then fails.
     */
    private View mall;

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @Before
    public void open() throws Exception {
        main = (MainActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(Start.until(() -> Shopper.inDialog(R.id.close) != null));
        Shopper.inDialog(R.id.close).performClick();
        // Searches the attached fragments by type; if more than one matched, the last one would be
        // kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MallFragment)
                mall = f.getView();
    }

    @After
    public void logout() throws Exception {
        Start.settle(100);
        if (UserManager.getInstance().isLogin())
            UserManager.getInstance().logout();
    }

    private boolean shows(String text) throws Exception {
        // Looks only inside the mall tab, so the same text elsewhere in the window does not count.
        return Start.until(() -> Start.texts(mall).contains(text));
    }

    /** The products of the current page, in the order shown. */
    private List<String> milk() {
        return shown(mall);
    }

    /** The milk products a view shows, in the order shown. */
    private static List<String> shown(View v) {
        // Keeps only the MILK names, in screen order and with any duplicates, so callers can
        // compare the result with an expected order.
        List<String> out = new ArrayList<>(Start.texts(v));
        out.retainAll(Arrays.asList(MILK));
        return out;
    }

    @Test
    public void mallShowsTheFixedPagesAndOnePerCategory() throws Exception {
        main.findViewById(R.id.mall).performClick();
        assertTrue(shows("所有仓库"));
        for (String tab : new String[]{"全球仓库", "好物推荐", "特价专区", "母婴用品", "美妆个护", "保健品", "食品"})
            assertTrue(tab, Start.texts(mall.findViewById(R.id.tabList)).contains(tab));
        Shopper.tap(mall, "好物推荐");
        assertTrue(shows("Swisse护肝片 120粒"));
        Shopper.tap(mall, "母婴用品");
        // All three milk products arrive with the category page's own load.
        assertTrue(Start.until(() -> milk().size() == 3));
    }

    @Test
    public void subCategoryOpensItsListWhichSwitchesAndSorts() throws Exception {
        main.findViewById(R.id.mall).performClick();
        Shopper.tap(mall, "母婴用品");
        // The tap is limited to the pager, so it picks the sub-category entry on the current page.
        Shopper.tap(mall.findViewById(R.id.viewPager), "辅食");
        Activity list = Start.open(Start.next());
        assertEquals(SortProductActivity.class, list.getClass());
        // The list screen takes its title from the sub-category that was tapped.
        assertEquals("辅食", ((TitleBar) list.findViewById(R.id.titleBar)).getTitle().getText().toString());
        Shopper.tap(list.findViewById(R.id.sortList), "奶粉");
        View screen = list.getWindow().getDecorView();
        assertTrue(Start.until(() -> shown(screen).equals(Arrays.asList(MILK))));
        Shopper.tap(screen, "价格");
        // On this screen the first price tap gives the same order as on the mall tab: 1, 0, 2.
        assertTrue(Start.until(() -> shown(screen).equals(Arrays.asList(MILK[1], MILK[0], MILK[2]))));
        Shopper.tap(list.findViewById(R.id.sortList), "辅食");
        // Switching the side list back to 辅食 reloads the list in the same activity, and that entry
        // has no products, so the adapter ends empty.
        assertTrue(Start.until(() -> ((RecyclerView) list.findViewById(R.id.list)).getAdapter().getItemCount() == 0));
    }

    @Test
    public void categoryPickedOnTheHomePageSelectsItsTab() throws Exception {
        // the mall tab's category tabs come with its own request
        assertTrue(Start.until(() -> ((BaseRecyAdapter<?>) ((RecyclerView) mall.findViewById(R.id.tabList)).getAdapter())
                .getData().contains("保健品")));
        // The wait makes sure the mall tab list holds 保健品 before the home entry is tapped. It is
        // the sixth tab in the order checked in the first test, so the mall pager must land on
        // index 5 while the main pager moves to 1.
        Shopper.tap(main.findViewById(R.id.offlineStoreList), "保健品");
        Start.settle(300);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(5, ((ViewPager) mall.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(shows("Swisse深海鱼油胶囊 400粒"));
    }

    @Test
    public void sortsByPriceBothWays() throws Exception {
        main.findViewById(R.id.mall).performClick();
        Shopper.tap(mall, "母婴用品");
        assertTrue(Start.until(() -> milk().size() == 3));
        Shopper.tap(mall, "价格");
        assertTrue(Start.until(() -> milk().equals(Arrays.asList(MILK[1], MILK[0], MILK[2]))));
        // A second tap on the price sort reverses the direction, giving 2, 0, 1 after 1, 0, 2.
        Shopper.tap(mall, "价格");
        assertTrue(Start.until(() -> milk().equals(Arrays.asList(MILK[2], MILK[0], MILK[1]))));
    }

    @Test
    public void warehouseShowsItsProductsPageByPage() throws Exception {
        main.findViewById(R.id.mall).performClick();
        assertTrue(shows("中国快快仓"));
        // A warehouse entry opens a list of its own three products, while the 所有仓库 entry opens
        // FilteredProductActivity instead.
        Shopper.tap(mall.findViewById(R.id.typeGrid), "中国快快仓");
        Activity list = Start.open(Start.next());
        assertTrue(Start.until(() -> Start.texts(list.getWindow().getDecorView()).contains("Swisse钙片 30粒")));
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.grid)).getAdapter().getItemCount());
        Shopper.tap(mall.findViewById(R.id.typeGrid), "所有仓库");
        Intent all = Start.next();
        assertEquals(FilteredProductActivity.class.getName(), all.getComponent().getClassName());
        RecyclerView rows = Start.open(all).findViewById(R.id.grid);
        // The first page holds 10 rows; scrolling to the last of them must load the next page,
        // bringing the count to 14.
        assertTrue(Start.until(() -> rows.getAdapter().getItemCount() == 10));
        rows.scrollToPosition(9);
        assertTrue(Start.until(() -> rows.getAdapter().getItemCount() == 14));
    }

    @Test
    public void cartAndFavouritesNeedLogin() throws Exception {
        main.findViewById(R.id.mall).performClick();
        Shopper.tap(mall, "母婴用品");
        assertTrue(shows(MILK[0]));
        // While anonymous, prices are hidden, and both row buttons send the user to login instead
        // of acting.
        assertTrue(Start.texts(mall).contains("登录后可见"));
        Shopper.row(mall, MILK[0]).findViewById(R.id.addCart).performClick();
        assertEquals(LoginActivity.class.getName(), Start.next().getComponent().getClassName());
        Shopper.row(mall, MILK[0]).findViewById(R.id.collection).performClick();
        assertEquals(LoginActivity.class.getName(), Start.next().getComponent().getClassName());

        Shopper.newCustomer();
        // Once a customer exists the price line shows, and from here on each tap is confirmed by
        // reading the server.
        assertTrue(shows("直邮价 NZD $ 39.90/¥183.54"));
        Shopper.row(mall, MILK[0]).findViewById(R.id.addCart).performClick();
        assertTrue(Start.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        // The cart count is read from the server with a blocking call, so it checks the add itself
        // and not just the screen.
        assertEquals(1, new InterfaceManager().getMallInterface().getShopCarCount().toBlocking().first().data.count);
        Shopper.row(mall, MILK[0]).findViewById(R.id.collection).performClick();
        // Favourite toggles: the first tap adds the product and turns the icon yellow, and the
        // second removes it and restores the plain icon.
        assertTrue(Start.until(() -> favourites() == 1 && icon() == R.drawable.collection_yellow));
        Shopper.row(mall, MILK[0]).findViewById(R.id.collection).performClick();
        assertTrue(Start.until(() -> favourites() == 0 && icon() == R.drawable.collection));

        Shopper.row(mall, MILK[0]).performClick();
        Intent detail = Start.next();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The product id travels in the "id" extra. 0 is what getIntExtra answers when the extra
        // is missing, so a missing id fails the check.
        assertEquals(1, detail.getIntExtra("id", 0));
    }

    /** The favourite icon the first product's row shows. */
    private int icon() {
        // The drawable's shadow tells which resource it was created from, so the icon is compared
        // by resource id.
        return shadowOf(((ImageView) Shopper.row(mall, MILK[0]).findViewById(R.id.collection)).getDrawable()).getCreatedFromResId();
    }

    private static int favourites() {
        // Counts the rows of a single page request for the favourites list.
        return new InterfaceManager().getUserModel().getCollectionList(1, 10, null, null).toBlocking().first().data.rows.size();
    }

    @Test
    public void scanFindsTheProduct() throws Exception {
        main.findViewById(R.id.mall).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        mall.findViewById(R.id.scan).performClick();
        Intent scan = Start.next();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanned code leads straight to a list screen that holds MILK[1].
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "APT-P2"));
        Activity list = Start.open(Start.next());
        assertTrue(Start.until(() -> Start.texts(list.getWindow().getDecorView()).contains(MILK[1])));
    }
}
