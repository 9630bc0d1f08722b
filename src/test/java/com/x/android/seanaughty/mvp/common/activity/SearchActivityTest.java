/*
 * Exercises the search screen. Typing shows product suggestions, and tapping shop tags toggles
 * which shop ids go along. The search button or a hot word then starts FilteredProductActivity
 * with keyword and shopIds extras. History is cleared before each test, and the first test checks
 * that a finished search is read back from the database the next time the screen opens.
 */
package com.x.android.seanaughty.mvp.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.dao.GreenDaoManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ShopServer;

/** S6: searching from the search screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @Before
    public void noHistory() {
        // Empties the stored search history so the history grid of one test is never filled by
        // another.
        GreenDaoManager.getInstance().getSession().getSearchHistoryDao().deleteAll();
    }

    /** The search screen with its shop tags and hot words in. */
    private static Activity open() throws Exception {
        // Returns only once both tag grids hold four texts each, so taps never land on a grid that
        // is still loading.
        Activity a = Start.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        assertTrue(Start.until(() -> Start.texts(a.findViewById(R.id.shopGrid)).size() == 4
                && Start.texts(a.findViewById(R.id.hotGrid)).size() == 4));
        return a;
    }

    /** Taps the tag with this text in a tag grid. */
    private static void tap(Activity a, int grid, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case,
        // and the first match is the one tapped.
        a.findViewById(grid).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void aTypedWordSuggestsProductsAndSearchesInTheChosenShopAndIsRemembered() throws Exception {
        Activity a = open();
        EditText box = a.findViewById(R.id.searchContent);
        box.setText("蜂蜜");
        View suggestions = a.findViewById(R.id.list);
        assertTrue(Start.until(() -> Start.texts(suggestions).contains("康维他麦卢卡蜂蜜UMF10+ 250g")));
        tap(a, R.id.shopGrid, "新西兰直邮仓");
        a.findViewById(R.id.searchView).performClick();
        Intent results = Start.next();
        assertEquals(FilteredProductActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("蜂蜜", results.getStringExtra("keyword"));
        // The tapped shop tag is the only one chosen, so shopIds holds just its id.
        assertArrayEquals(new long[]{1000000}, results.getLongArrayExtra("shopIds"));
        assertTrue(a.isFinishing());

        // the next run reads the history from the database
        GreenDaoManager.getInstance().getSession().clear();
        assertEquals(List.of("蜂蜜"), Start.texts(open().findViewById(R.id.historyGrid)));
    }

    @Test
    public void aHotWordSearchesAtOnceAndAShopTappedTwiceIsLeftOut() throws Exception {
        Activity a = open();
        tap(a, R.id.shopGrid, "香港仓");
        // The second tap on the same shop tag unselects it, which is why shopIds comes out empty
        // below.
        tap(a, R.id.shopGrid, "香港仓");
        // A hot word starts the search by itself, without the search button.
        tap(a, R.id.hotGrid, "奶粉");
        Intent results = Start.next();
        assertEquals("奶粉", results.getStringExtra("keyword"));
        assertEquals(0, results.getLongArrayExtra("shopIds").length);
    }
}
