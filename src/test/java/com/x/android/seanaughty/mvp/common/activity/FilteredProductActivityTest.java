/*
 * Tests the search results screen, opened with a "keyword" extra. open waits until the first page
 * and the brand, sort and shop filter panels have all loaded. ids reads the adapter's products in
 * order. sort and filter act on the panels and wait until that list changes. The tests cover
 * paging (10 items a page, 14 in all), sorting, filtering, recovery after failed requests (made by
 * pointing the "shop.server" system property at a dead address), a sort racing a page load, and
 * the cart and search buttons.
 */
package com.x.android.seanaughty.mvp.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;


import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.mvp.mall.adapter.FilteredProductAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.ShopServer;

/** S7: the search results, their sorting, filter panels and buttons. */
@RunWith(RobolectricTestRunner.class)
public class FilteredProductActivityTest {

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @After
    public void logout() {
        // Only a logout is needed, because the last test signs in.
        UserManager.getInstance().logout();
    }

    private static Activity open(String keyword) throws Exception {
        Activity a = Start.open(new Intent(RuntimeEnvironment.getApplication(), FilteredProductActivity.class)
                .putExtra("keyword", keyword));
        Start.settle(1000);
        // the first page and the brand, category and shop panels come with requests of their own
        FilteredProductActivity f = (FilteredProductActivity) a;
        assertTrue(Start.until(() -> !ids(a).isEmpty() && f.mBrandFilter != null && f.mSortFilter != null && f.mShopFilter != null));
        return a;
    }

    /** The ids of the products the list holds, in order. */
    private static List<Long> ids(Activity a) {
        List<Long> ids = new ArrayList<>();
        for (Product p : ((FilteredProductAdapter) ((RecyclerView) a.findViewById(R.id.grid)).getAdapter()).getData())
            ids.add(p.id);
        return ids;
    }

    /** Taps a cell of the sort panel (0 clear, 1 price, 2 sales, 3 newest) and waits for the new list. */
    private static List<Long> sort(Activity a, int cell) throws Exception {
        List<Long> before = ids(a);
        ((ViewGroup) a.findViewById(R.id.filterPanel)).getChildAt(cell).performClick();
        Start.settle(1000);
        // Waits until the order changes, so a tap that leaves the list in the same order makes the
        // assertion fail once until gives up. Only the first three ids are returned for
        // comparison.
        assertTrue(Start.until(() -> !ids(a).equals(before)));
        return ids(a).subList(0, 3);
    }

    /** Opens a filter panel, taps the tags with these texts and commits. */
    private static void filter(Activity a, int button, String... tags) throws Exception {
        List<Long> before = ids(a);
        a.findViewById(button).performClick();
        Start.settle(100);
        View panel = a.findViewById(R.id.content);
        for (String t : tags) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches any view whose text contains the tag, ignoring case, and
            // the first match is tapped; a tag with no match throws IndexOutOfBoundsException.
            panel.findViewsWithText(found, t, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
        panel.findViewById(R.id.commit).performClick();
        Start.settle(1000);
        // As in sort, the commit must change the list or the assertion fails.
        assertTrue(Start.until(() -> !ids(a).equals(before)));
    }

    @Test
    public void resultsPageOnAndSortByPriceSalesAndNewest() throws Exception {
        Activity a = open("");
        assertEquals(10, ids(a).size());
        RecyclerView grid = a.findViewById(R.id.grid);
        grid.scrollToPosition(9);
        // Scrolling to the last of the 10 rows asks for the next page, which brings the list to 14
        // products.
        assertTrue(Start.until(() -> ids(a).size() == 14));

        assertTrue(Start.texts(a.findViewById(R.id.filterPanel)).containsAll(List.of("价格", "销量", "新品上架")));
        // A second tap on the price cell gives another order (10,13,14 then 3,1,2), and likewise
        // for sales.
        assertEquals(List.of(10L, 13L, 14L), sort(a, 1));
        assertEquals(List.of(3L, 1L, 2L), sort(a, 1));
        assertEquals(List.of(13L, 14L, 10L), sort(a, 2));
        assertEquals(List.of(6L, 4L, 8L), sort(a, 2));
        assertEquals(List.of(4L, 8L, 6L), sort(a, 3));
    }

    @Test
    public void brandCategoryAndShopPanelsNarrowTheResults() throws Exception {
        Activity a = open("");
        filter(a, R.id.filterByBrand, "康维他");
        assertEquals(List.of(4L, 5L, 11L, 13L), ids(a));
        // Filters stack: the category narrows the brand's four products to three, and tapping the
        // same category again restores all four.
        filter(a, R.id.filterBySort, "食品");
        assertEquals(List.of(4L, 5L, 13L), ids(a));
        // tapping the chosen category again unchooses it
        filter(a, R.id.filterBySort, "食品");
        assertEquals(List.of(4L, 5L, 11L, 13L), ids(a));
        assertFalse(a.findViewById(R.id.emptyHint).isShown());
        filter(a, R.id.filterByShop, "中国快快仓");
        // The shop filter leaves no products, so the list is empty and the empty hint shows.
        assertEquals(List.of(), ids(a));
        assertTrue(a.findViewById(R.id.emptyHint).isShown());

        // back closes an open panel before it leaves the screen
        a.findViewById(R.id.filterByShop).performClick();
        Start.settle(100);
        assertTrue(a.findViewById(R.id.commit).isShown());
        a.onBackPressed();
        Start.settle(100);
        // Back removes the open panel, so its commit view is gone, and the screen stays open.
        assertTrue(a.findViewById(R.id.commit) == null && !a.isFinishing());
    }

    @Test
    public void aPageOrARefreshThatFailedCanBeAskedForAgain() throws Exception {
        Activity a = open("");
        RecyclerView grid = a.findViewById(R.id.grid);
        // Port 1 on the loopback address refuses connections, so every request fails fast. The
        // real address is saved so finally can restore it even if an assertion fails.
        String shop = System.getProperty("shop.server"), down = "http://127.0.0.1:1";
        try {
            // the network is down when the end of the list asks for the next page
            int toasts = ShadowToast.shownToastCount();
            System.setProperty("shop.server", down);
            grid.scrollToPosition(9);
            Start.settle(1000);
            // the page's request has failed: the user is told
            assertTrue(Start.until(() -> ShadowToast.shownToastCount() > toasts));
            System.setProperty("shop.server", shop);
            // The failed page leaves the list at its first 10 products.
            assertEquals(10, ids(a).size());
            // back on the network, the user scrolls up through the list and down again: its end asks again
            for (int row : new int[]{0, 4, 9}) {
                grid.scrollToPosition(row);
                Start.settle(100);
            }
            assertTrue(Start.until(() -> ids(a).size() == 14));

            // a sorted list fails to load; back on the network, a pull refreshes it
            System.setProperty("shop.server", down);
            ((ViewGroup) a.findViewById(R.id.filterPanel)).getChildAt(1).performClick();
            Start.settle(1000);
            // the sorted list's request has failed: the refresh header is gone
            SmartRefreshLayout refresh = a.findViewById(R.id.refresh);
            // The refresh layout's private mRefreshing flag is read by reflection to see that the
            // failed sort stopped the refresh.
            assertTrue(Start.until(() -> !(Boolean) ReflectionHelpers.getField(refresh, "mRefreshing")));
            System.setProperty("shop.server", shop);
            assertTrue(((SmartRefreshLayout) a.findViewById(R.id.refresh)).autoRefresh());
            // The refresh keeps the price sort chosen while the network was down: the first three
            // are the price order seen in the first test.
            assertTrue(Start.until(() -> ids(a).subList(0, 3).equals(List.of(10L, 13L, 14L))));
        } finally {
            System.setProperty("shop.server", shop);
        }
    }

    @Test
    public void aSortTappedWhileTheNextPageIsOnItsWayShowsTheSortedListOnly() throws Exception {
        Activity a = open("");
        RecyclerView grid = a.findViewById(R.id.grid);
        // the shop answers nothing until both requests are out
        synchronized (ShopServer.class) {
            grid.scrollToPosition(9);
            Start.settle(100);
            ((ViewGroup) a.findViewById(R.id.filterPanel)).getChildAt(1).performClick();
            Start.settle(1000);
        }
        // The result is all 14 products in price order, starting 10, 13, 14, with no unsorted page
        // mixed in.
        assertTrue(Start.until(() -> ids(a).equals(List.of(10L, 13L, 14L, 6L, 11L, 5L, 8L, 9L, 12L, 7L, 4L, 2L, 1L, 3L))));
    }

    @Test
    public void theCartButtonShowsTheCartTabAndSearchGoesBackWithTheWord() throws Exception {
        Start.login();
        // A main screen is opened first so the cart button has a tab to switch to.
        Activity main = Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity a = open("蜂蜜");
        a.findViewById(R.id.shopCar).performClick();
        assertTrue(a.isFinishing());
        // Item 2 of the main pager is the cart tab.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        Activity b = open("蜂蜜");
        b.findViewById(R.id.search).performClick();
        Intent search = Start.next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search button hands the current keyword back to the search screen and finishes the
        // results screen.
        assertEquals("蜂蜜", search.getStringExtra("keyword"));
        assertTrue(b.isFinishing());
    }
}
