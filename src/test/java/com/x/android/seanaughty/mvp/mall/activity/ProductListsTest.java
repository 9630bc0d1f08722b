/*
 * Drives the brand list, a brand's product page and the offline-shop screen with Robolectric
 * against ShopServer, which is reset once for the class, so both tests share its data. Each test
 * opens a screen with Start.open and keeps it in screen, and the helpers read that screen's texts
 * from its decor view. Taps go through Shopper.tap followed by a settle, and Start.next hands over
 * the intent the tap launched so that screen can be opened in turn. Waits with Start.until let
 * loads that finish later land before each assertion.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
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
import org.robolectric.annotation.GraphicsMode;

import stub.ShopServer;

/** M9 and M10: brands and a brand's page, and the offline shops. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProductListsTest {
    /**
     * The brand page's products in the order the default sort shows them. The sorted orders below
     * are written as index permutations of this array; for example, after the first price tap the
     * expected order is 3, 2, 1, 0.
     */
    private static final String[] HONEY = {"康维他麦卢卡蜂蜜UMF10+ 250g", "康维他蜂胶软糖 100g", "康维他蜂蜜润唇膏", "康维他旅行装蜂蜜 30g"};
    /**
     * The activity under test. open replaces it, so every helper reads the screen opened most
     * recently.
     */
    private Activity screen;

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @After
    public void idle() throws Exception {
        // Lets work queued by the last screen run before the next test starts.
        Start.settle(100);
    }

    private void open(Intent intent) throws Exception {
        screen = Start.open(intent);
    }

    private boolean shows(String... texts) throws Exception {
        // Passes once every given text appears anywhere in the window. The order of the texts and
        // any other texts on screen don't matter.
        return Start.until(() -> Start.texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList(texts)));
    }

    /** Which of some names the screen shows, in the order shown. */
    private List<String> shown(String... names) {
        // Copied before retainAll so the list that Start.texts answered is not changed. retainAll
        // keeps the screen order and any duplicates, so the result can be compared with an
        // expected order directly.
        List<String> out = new ArrayList<>(Start.texts(screen.getWindow().getDecorView()));
        out.retainAll(Arrays.asList(names));
        return out;
    }

    /** The colour a price arrow is drawn in at its middle: the primary colour when it marks the order. */
    private int arrow(int id) {
        View v = screen.findViewById(id);
        // ARGB_8888 keeps full colour, so the sampled pixel can match the theme colour exactly.
        // The view must already have a non-zero size, because createBitmap rejects a zero width or
        // height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The 0xFFFFFF mask drops alpha, so a pixel and the primary colour compare by RGB alone.
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2) & 0xFFFFFF;
    }

    private boolean priceArrows(boolean up, boolean down) {
        int primary = screen.getResources().getColor(R.color.colorPrimary) & 0xFFFFFF;
        // Compares each arrow's highlight with its flag. For example, priceArrows(true, false)
        // holds only when the up arrow is drawn in the primary colour and the down arrow is not.
        return (arrow(R.id.priceUp) == primary) == up && (arrow(R.id.priceDown) == primary) == down;
    }

    private float rotation(int id) {
        return screen.findViewById(id).getRotation();
    }

    private void tap(String text) throws Exception {
        Shopper.tap(screen.getWindow().getDecorView(), text);
        // The settle gives the click's reload or launched intent time to register before the
        // caller checks it.
        Start.settle(200);
    }

    /**
     * Native graphics mode makes drawing a view into a bitmap produce real pixels, which arrow
     * needs in order to sample a colour.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void brandPageListsItsProductsInTheChosenOrder() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), BrandListActivity.class));
        assertTrue(shows("爱他美", "可瑞康", "康维他", "Swisse", "Lanolin"));
        tap("康维他");
        // The brand tap launched the brand page's intent. It becomes the new screen here, so later
        // helpers read the brand page.
        open(Start.next());
        assertTrue(shows("康维他", "新西兰麦卢卡蜂蜜"));
        assertTrue(Start.until(() -> shown(HONEY).equals(Arrays.asList(HONEY))));
        assertTrue(priceArrows(false, false));
        // The first price tap shows the products as 3, 2, 1, 0 with the up arrow lit. The second
        // tap brings back the listed order with the down arrow lit.
        tap("价格");
        assertTrue(Start.until(() -> shown(HONEY).equals(Arrays.asList(HONEY[3], HONEY[2], HONEY[1], HONEY[0]))));
        assertTrue(priceArrows(true, false));
        tap("价格");
        assertTrue(Start.until(() -> shown(HONEY).equals(Arrays.asList(HONEY))));
        assertTrue(priceArrows(false, true));
        // each sort's indicator shows its order, and only the sort applied shows one
        tap("销量");
        assertTrue(Start.until(() -> shown(HONEY).get(0).equals(HONEY[3])));
        // The sales sort shows its direction by rotation: 180 after the first tap and 0 after the
        // second. Choosing it also turns both price arrows off.
        assertTrue(Start.until(() -> rotation(R.id.filterSellCount) == 180f));
        assertTrue(priceArrows(false, false));
        tap("销量");
        assertTrue(Start.until(() -> rotation(R.id.filterSellCount) == 0f));
        tap("新品");
        assertTrue(Start.until(() -> rotation(R.id.filterNewProduct) == 180f));
        // The general sort brings back the default order and resets the new-products indicator to
        // 0.
        tap("综合");
        assertTrue(Start.until(() -> shown(HONEY).equals(Arrays.asList(HONEY))));
        assertEquals(0f, rotation(R.id.filterNewProduct), 0f);
    }

    @Test
    public void offlineShopsShowTheirHoursPhoneAndAddress() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), OfflineShopActivity.class));
        // One load must fill in the first shop's hours, phone and address as well as the second
        // shop's name.
        assertTrue(shows("奥克兰旗舰店", "09:00-18:00", "09-1234567", "1 Queen Street, Auckland", "基督城门店"));
    }
}
