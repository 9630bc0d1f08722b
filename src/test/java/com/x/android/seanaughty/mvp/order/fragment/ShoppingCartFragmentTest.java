/*
 * Drives the cart tab of the main screen against ShopServer. Each test fills the account's cart
 * with cart(shop, product, quantity, ...), opens the main screen on its cart tab through cartTab,
 * then checks the totals, ticks, quantities, couriers, gifts and coupons shown. Some tests read
 * the server's cart through served(), change it and push it to the tab with an
 * EventShopCarDataChanged post. This reaches states the server itself never serves. tap and row
 * find a product's row by its text before clicking inside it, and each click is followed by
 * Start.settle or a Start.until poll. A session is opened before every test and closed after, and
 * each test sets its own cart.
 */
package com.x.android.seanaughty.mvp.order.fragment;

import static com.x.android.seanaughty.mvp.order.Orders.CN;
import static com.x.android.seanaughty.mvp.order.Orders.NZ;
import static com.x.android.seanaughty.mvp.order.Orders.cart;
import static com.x.android.seanaughty.mvp.order.Orders.row;
import static com.x.android.seanaughty.mvp.order.Orders.shows;
import static com.x.android.seanaughty.mvp.order.Orders.text;
import static com.x.android.seanaughty.mvp.order.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventShopCarDataChanged;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.common.activity.MainActivity;
import com.x.android.seanaughty.mvp.order.Orders;
import com.x.android.seanaughty.mvp.order.activity.SelectCouponActivity;
import com.x.android.seanaughty.mvp.order.adapter.DiscountGoodsFragment;
import com.x.android.seanaughty.mvp.order.adapter.ShopCarAdapter;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ShopServer;

/** O1-O6: the cart tab of the main screen against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ShoppingCartFragmentTest {
    /**
     * The product names rows are found by: MILK is product 1 of the NZ shop, VITC product 6 and
     * OIL product 7 of CN, as the cart calls below pair them.
     */
    static final String MILK = "爱他美白金版婴儿奶粉1段 900g", VITC = "Swisse维生素C泡腾片 20片", OIL = "Swisse深海鱼油胶囊 400粒";

    @BeforeClass
    public static void server() {
        // Reset once per class; each test then sets up its own cart.
        ShopServer.reset();
    }

    @Before
    public void setUp() {
        Start.login();
    }

    @After
    public void tearDown() {
        // cart() with no triples runs while the user is still logged in, before the session ends.
        cart();
        UserManager.getInstance().logout();
    }

    /** The main screen with its cart tab chosen, once it shows text. */
    static Activity cartTab(String text) throws Exception {
        Activity main = Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.shoppingCart).performClick();
        // Waiting for a product's name means the returned screen has already been filled from the
        // server.
        assertTrue(waitFor(main, text));
        return main;
    }

    /** The cart as the stand-in holds it now. */
    static ResponseShopCar served() {
        // Reads the cart straight from the server rather than from the screen, blocking until the
        // first answer arrives.
        return new InterfaceManager().getMallInterface().getShopCar(null, null, null).toBlocking().first().data;
    }

    /** The cart tab's page of the main screen. */
    static ShoppingCartFragment fragment(Activity main) {
        // Walks the support fragment manager's fragments and gives null when none is a
        // ShoppingCartFragment.
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof ShoppingCartFragment)
                return (ShoppingCartFragment) f;
        return null;
    }

    static void tap(Activity a, String rowText, int id) throws Exception {
        // Clicks the view with that id inside the row found by its text, so one product's button
        // is pressed rather than the first match in the tree.
        row(a, rowText).findViewById(id).performClick();
        Start.settle(300);
    }

    @Test
    public void showsShopsProductsAndTotalsAndReloadsWhenAProductIsAdded() throws Exception {
        // One MILK in the NZ shop and two VITC in the CN shop.
        cart(NZ, 1, 1, CN, 6, 2);
        // Worked out, 39.9 + 15 + 2 × 6.5 + 2 = NZD 69.9, shown as ¥321.54 at 4.6; 结算（2） counts
        // the two lines, not the three units.
        Activity main = cartTab(MILK);
        // the cart's slogan comes with a request of its own
        assertTrue(waitFor(main, "新西兰直邮仓满80纽币送旅行装蜂蜜"));
        // NZD 39.9 + 2 kg by CG at 7.5, and 2 x 6.5 + 2
        for (String s : new String[]{"新西兰直邮仓满80纽币送旅行装蜂蜜", "新西兰直邮仓", "中国快快仓", VITC, "直邮价 NZD $39.90/¥183.54",
                "NZD $69.9/¥321.54", "结算（2）"})
            assertTrue(s, shows(main, s));
        // The product is added through the interface rather than the screen, so the tab must
        // reload by itself; the count then goes to three lines.
        new InterfaceManager().getMallInterface().addProductToShopCar(NZ, 4, 1, 0).toBlocking().first();
        assertTrue(waitFor(main, "康维他麦卢卡蜂蜜UMF10+ 250g"));
        assertTrue(shows(main, "结算（3）"));
    }

    @Test
    public void selectsProductsShopsAndAllAndChecksOutNothingWhenNothingIsSelected() throws Exception {
        cart(NZ, 1, 1, CN, 6, 2);
        Activity main = cartTab(VITC);
        CheckBox all = main.findViewById(R.id.selectAll);
        // Every line starts ticked; unticking VITC leaves one line to check out and clears
        // select-all.
        tap(main, VITC, R.id.checkbox);
        assertTrue(waitFor(main, "结算（1）"));
        assertFalse(all.isChecked());
        // The shop's name is itself the shop's CheckBox, found by its text.
        assertFalse(((CheckBox) text(main.getWindow().getDecorView(), "中国快快仓")).isChecked());
        // Ticking the shop ticks its line again, so every line is ticked and select-all follows.
        text(main.getWindow().getDecorView(), "中国快快仓").performClick();
        assertTrue(waitFor(main, "结算（2）"));
        assertTrue(all.isChecked());
        // Unticking all empties the selection, and commit then starts no screen.
        all.performClick();
        assertTrue(waitFor(main, "结算（0）"));
        main.findViewById(R.id.cartLayout).findViewById(R.id.commit).performClick();
        assertNull(Start.next());
        // Ticking all again brings back both lines.
        all.performClick();
        assertTrue(waitFor(main, "结算（2）"));
        assertTrue(all.isChecked());
    }

    @Test
    public void changesQuantityAndDeletesAGiftAndAProduct() throws Exception {
        cart(NZ, 1, 1);
        Activity main = cartTab(MILK);
        // At quantity 1, minus is refused with a toast instead of going to 0.
        tap(main, MILK, R.id.minusBuyCount);
        assertEquals("本产品一件起售", ShadowToast.getTextOfLatestToast());
        // Quantity changes go through the server, so the count is polled until it reads 2.
        tap(main, MILK, R.id.addBuyCount);
        assertTrue(Start.until(() -> "2".equals(((TextView) row(main, MILK).findViewById(R.id.buyCount)).getText().toString())));
        // The third MILK makes 3 × 39.9 = 119.7.
        tap(main, MILK, R.id.addBuyCount);
        // NZD 119.7 passes the shop's NZD 80 threshold: the travel honey comes free
        assertTrue(waitFor(main, "赠品 直邮价:0"));
        // The gift row has its own delete button, which asks for confirmation in a dialog first.
        tap(main, "康维他旅行装蜂蜜 30g", R.id.del);
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals("确定删除赠品？", confirm.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        // Deleting the gift leaves MILK in the cart.
        assertTrue(Start.until(() -> !shows(main, "康维他旅行装蜂蜜") && shows(main, MILK)));
        // Deleting the last product asks in the same way and empties the cart.
        tap(main, MILK, R.id.del);
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        // an empty cart shows the empty view with its way back home
        assertTrue(Start.until(() -> !main.findViewById(R.id.cartLayout).isShown()));
        assertTrue(main.findViewById(R.id.toIndex).isShown());
    }

    @Test
    public void quantityStopsAt99AndAtTheStock() throws Exception {
        // NZ's product 10 is put in at the 99 limit, and shop 1000018's product 12 at 35.
        cart(NZ, 10, 99, 1000018, 12, 35);
        Activity main = cartTab("Swisse护肝片 120粒");
        // No toast is awaited here, so a longer settle lets any change land before the count is
        // read.
        tap(main, "Lanolin羊毛面膜 单片", R.id.addBuyCount);
        Start.settle(1000);
        assertEquals("99", ((TextView) row(main, "Lanolin羊毛面膜 单片").findViewById(R.id.buyCount)).getText().toString());
        // Adding past the stock is refused with a toast, and the count stays at 35.
        tap(main, "Swisse护肝片 120粒", R.id.addBuyCount);
        assertTrue(Start.until(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("35", ((TextView) row(main, "Swisse护肝片 120粒").findViewById(R.id.buyCount)).getText().toString());
    }

    @Test
    public void choosesACourierAndExplainsTheShippingFee() throws Exception {
        cart(NZ, 1, 1);
        Activity main = cartTab(MILK);
        TextView fee = main.findViewById(R.id.expressFee); // the shop row's, first in the tree
        // The default courier: 2 kg at NZD 7.5 = 15, which is ¥69 at 4.6.
        assertEquals("NZD $15/¥69", fee.getText().toString());
        // Courier choices are clickable labels found by their text.
        text(main.getWindow().getDecorView(), "EDT快递").performClick();
        // 2 kg at NZD 8
        assertTrue(Start.until(() -> "NZD $16/¥73.6".equals(fee.getText().toString())));
        // Clicking the fee opens a dialog that breaks it down.
        fee.performClick();
        Start.settle(300);
        TextView weight = ShadowDialog.getLatestDialog().findViewById(R.id.weightCount);
        // The 1200 g order is charged as 2 kg, so the fee reads 2 × 8 = 16.
        assertEquals("订单总重量：1200g", weight.getText().toString());
        assertEquals("应付运费：NZD $16/¥73.6",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.realExpressFee)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        // a cart served without a fixed fee still pays its normal fee
        ResponseShopCar car = served();
        // Both fixed fees are blanked only in the object read back from the server, then handed to
        // the tab by event; the server itself is not told.
        car.detail.get(0).shippingFeeDescription.firstFixedTotalFee = "";
        car.detail.get(0).shippingFeeDescription.secondFixedTotalFee = "";
        EventBus.getDefault().post(new EventShopCarDataChanged(car));
        Start.settle(300);
        main.findViewById(R.id.expressFee).performClick();
        Start.settle(300);
        assertEquals("应付运费：NZD $16/¥73.6",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.realExpressFee)).getText().toString());
    }

    @Test
    public void showsTheCouriersServedAndAGiftAfterItsProduct() throws Exception {
        // Three lines: MILK in NZ, and VITC and OIL in CN.
        cart(NZ, 1, 1, CN, 6, 1, CN, 7, 1);
        Activity main = cartTab(VITC);
        // a cart served with two couriers, and the fish oil as a gift of the vitamin C, listed first
        ResponseShopCar car = served();
        // Removing index 2 leaves the first two couriers.
        car.couriers.remove(2);
        List<Product> items = car.detail.get(1).orderItems;
        // After the reverse OIL comes first in CN's list, and giving it VITC's id as byProductId
        // ties it to VITC.
        Collections.reverse(items);
        items.get(0).byProductId = items.get(1).id;
        ShoppingCartFragment f = fragment(main);
        // A new adapter built on the changed cart is put both on the fragment's list and in its
        // mAdapter field, so the tab lays out this cart.
        f.mList.setAdapter(f.mAdapter = new ShopCarAdapter(f, Collections.singletonList(car)));
        EventBus.getDefault().post(new EventShopCarDataChanged(car));
        Start.settle(300);
        RecyclerView list = main.findViewById(R.id.list);
        // The first laid-out child holds the courier group: EDT must lead its label, and the FTD
        // option is hidden.
        View couriers = list.getChildAt(0).findViewById(R.id.expressGroup);
        assertTrue(((TextView) couriers.findViewById(R.id.expressEdt)).getText().toString().startsWith("EDT快递"));
        assertFalse(couriers.findViewById(R.id.expressFtd).isShown());
        // Scrolling lays out the CN shop's products; VITC must come before OIL in the joined text,
        // even though OIL was served first.
        list.scrollToPosition(1);
        Start.settle(300);
        String shown = String.join("|", Start.texts(main.getWindow().getDecorView()));
        assertTrue(shown.indexOf(VITC) >= 0 && shown.indexOf(VITC) < shown.indexOf(OIL));
    }

    @Test
    public void checksOutTheTickedProductsAndKeepsTheCartAsItIs() throws Exception {
        cart(NZ, 1, 1, CN, 6, 1);
        Activity main = cartTab(VITC);
        tap(main, VITC, R.id.checkbox);
        assertTrue(waitFor(main, "结算（1）"));
        // Looked up inside cartLayout, since dialogs here use the same commit id.
        TextView commit = main.findViewById(R.id.cartLayout).findViewById(R.id.commit);
        commit.performClick();
        // The next Intent carries only the ticked part of the cart under shopCart: the NZ shop
        // with MILK.
        ResponseShopCar sent = (ResponseShopCar) Start.next().getSerializableExtra("shopCart");
        assertEquals(MILK, sent.detail.get(0).orderItems.get(0).name);
        assertEquals(1, sent.detail.size());
        // back on the cart, laid out again, the unticked product and its shop are still there
        main.findViewById(R.id.list).requestLayout();
        Start.settle(300);
        assertTrue(shows(main, VITC));
        // a cart served with a shop without its items checks out the other shop
        ResponseShopCar car = served();
        // A shop served with null items must be left out of the checkout without failing.
        car.detail.get(1).orderItems = null;
        EventBus.getDefault().post(new EventShopCarDataChanged(car));
        commit.performClick();
        sent = (ResponseShopCar) Start.next().getSerializableExtra("shopCart");
        assertEquals(1, sent.detail.size());
        assertEquals(NZ, sent.detail.get(0).shopId);
    }

    @Test
    public void uncheckingAllWhenTheShopCannotBeReachedEndsTheLoading() throws Exception {
        cart(NZ, 1, 1, CN, 6, 1);
        Activity main = cartTab(VITC);
        CheckBox all = main.findViewById(R.id.selectAll);
        assertTrue(all.isChecked());
        // The property is saved here and put back in finally, so later tests reach the server
        // again.
        String server = System.getProperty("shop.server");
        try {
            // the shop cannot be reached: nothing listens there
            System.setProperty("shop.server", "http://127.0.0.1:1");
            // Unticking all needs the server; the loading dialog must appear and then close even
            // though the request fails.
            all.performClick();
            FragmentManager fm = ((AppCompatActivity) main).getSupportFragmentManager();
            // The loading dialog is a fragment, so it is found by its tag through the fragment
            // manager.
            assertTrue(Start.until(() -> fm.findFragmentByTag("LoadingDialog") != null));
            assertTrue(Start.until(() -> fm.findFragmentByTag("LoadingDialog") == null));
        } finally {
            System.setProperty("shop.server", server);
        }
    }

    @Test
    public void showsTheFullOffAndAddsAnExchangeGift() throws Exception {
        cart(NZ, 4, 1, NZ, 5, 1);
        // Two NZ items meet the 满2件减5 rule, so NZD 5 is taken off.
        Activity main = cartTab("已享＜满2件减5＞已减NZD $5.00，再购2件，减10.00");
        assertTrue(shows(main, "满0元换购"));
        // changeNow inside the exchange row adds the gift.
        row(main, "满0元换购").findViewById(R.id.changeNow).performClick();
        assertTrue(Start.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        // the cart reloads with the gift as a line of its own, its quantity fixed
        assertTrue(Start.until(() -> row(main, "Lanolin羊毛面膜 单片").findViewById(R.id.buyCount) != null));
        // The gift line has no add button, so its quantity can't be raised.
        assertFalse(row(main, "Lanolin羊毛面膜 单片").findViewById(R.id.addBuyCount).isShown());
    }

    @Test
    public void aGiftsOwnCardAddsItToTheCart() throws Exception {
        cart(NZ, 4, 1, NZ, 5, 1);
        Activity main = cartTab("满0元换购");
        // the first gift on a card of its own, over the cart
        DiscountGoodsFragment card = DiscountGoodsFragment.getInstance(served().detail.get(0).giftProducts.get(0));
        ((AppCompatActivity) main).getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        card.getView().findViewById(R.id.changeNow).performClick();
        assertTrue(Start.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Start.until(() -> row(main, "Lanolin羊毛面膜 单片").findViewById(R.id.buyCount) != null));
    }

    @Test
    public void choosesACouponForTheShop() throws Exception {
        // Three MILK: 119.7 of goods and 3600 g, which ships as 4 kg at 7.5 = 30.
        cart(NZ, 1, 3);
        Activity main = cartTab("选择优惠券 >");
        text(main.getWindow().getDecorView(), "选择优惠券 >").performClick();
        // The coupon screen is opened by hand from the Intent the cart started.
        Intent pick = Start.next();
        assertEquals(SelectCouponActivity.class.getName(), pick.getComponent().getClassName());
        Activity coupons = Start.open(pick);
        assertTrue(waitFor(coupons, "全场满100减10，可叠加"));
        row(coupons, "全场满100减10，可叠加").performClick();
        // textView2 confirms the choice; the coupon screen then finishes and the cart shows the
        // discount.
        coupons.findViewById(R.id.textView2).performClick();
        // NZD 10 off 119.7 + 30 (4 kg at 7.5)
        assertTrue(waitFor(main, "使用优惠(已选择推荐组合)【优惠NZD $10.0/¥46.0】选择其他>"));
        // 119.7 + 30 − 10 = 139.7; the yuan part is not matched.
        assertTrue(shows(main, "NZD $139.7/"));
        assertTrue(coupons.isFinishing());
    }
}
