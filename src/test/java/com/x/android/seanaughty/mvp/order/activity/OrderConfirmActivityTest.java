/*
 * Tests checkout: each test fills the cart through Orders.cart, commits it from MainActivity's
 * cart tab, and opens OrderConfirmActivity from the intent that starts. Pickers for receiver,
 * sender, area and coupons are opened the same way. Their results are handed back by pick.
 * Start.next returns started intents in order, so each test reads them in the order the screens
 * start them. After each test, tearDown calls cart() with no products before logging out. Orders
 * created on the once-reset server persist across tests.
 */
package com.x.android.seanaughty.mvp.order.activity;

import static com.x.android.seanaughty.mvp.order.Orders.CN;
import static com.x.android.seanaughty.mvp.order.Orders.NZ;
import static com.x.android.seanaughty.mvp.order.Orders.cart;
import static com.x.android.seanaughty.mvp.order.Orders.row;
import static com.x.android.seanaughty.mvp.order.Orders.shows;
import static com.x.android.seanaughty.mvp.order.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseAddress;
import com.x.android.seanaughty.bean.response.ResponseCreatedOrder;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.common.activity.MainActivity;
import com.x.android.seanaughty.mvp.order.Orders;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ShopServer;

/** O7: checking out the cart on the confirm screen, up to the created orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderConfirmActivityTest {
    /**
     * Product names as the cart and confirm screens display them. Rows are located by these texts.
     */
    static final String MILK = "爱他美白金版婴儿奶粉1段 900g", VITC = "Swisse维生素C泡腾片 20片";
    /**
     * Kept so a test can check the cart again after checkout and start later activities from it.
     * Set by checkout, or directly by tests that skip it.
     */
    Activity main;

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @Before
    public void setUp() {
        Start.login();
    }

    @After
    public void tearDown() {
        cart();
        UserManager.getInstance().logout();
    }

    /** The cart tab's checkout, with the products of the cart that are still ticked after unticking some. */
    Activity checkout(String... untick) throws Exception {
        // The cart tab loads asynchronously, so the test waits for MILK before touching rows.
        main = Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.shoppingCart).performClick();
        assertTrue(waitFor(main, MILK));
        TextView commit = main.findViewById(R.id.cartLayout).findViewById(R.id.commit);
        for (String name : untick) {
            // The commit text changes when a tick changes. Waiting for that change keeps the next
            // untick or the commit from racing the recalculation.
            String before = commit.getText().toString();
            row(main, name).findViewById(R.id.checkbox).performClick();
            assertTrue(Start.until(() -> !before.equals(commit.getText().toString())));
        }
        commit.performClick();
        Intent next = Start.next();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        Activity confirm = Start.open(next);
        // Gives the confirm screen time to load its data before the caller inspects it.
        Start.settle(100);
        return confirm;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a button that opens a picker for a result, taps the picker's rows (and its commit), and hands its result back. */
    static Activity pick(Activity a, int button, String shown, String... taps) throws Exception {
        // Start.next returns the intent the button started. That same intent is later used as the
        // request when the result is delivered.
        a.findViewById(button).performClick();
        Intent intent = Start.next();
        Activity picker = Start.open(intent);
        assertTrue(waitFor(picker, shown));
        for (String tap : taps) {
            assertTrue(waitFor(picker, tap));
            row(picker, tap).performClick();
            // Lets a row tap's selection, or the picker's finishing, take effect before the next
            // tap.
            Start.settle(200);
        }
        // Some pickers close themselves on a row tap. Commit is clicked only when the picker is
        // still open.
        if (!picker.isFinishing())
            picker.findViewById(R.id.commit).performClick();
        // Opening the picker separately means no result reaches the caller by itself. The picker's
        // result code and intent are passed to the caller's shadow, together with the original
        // request intent.
        shadowOf(a).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Start.settle(100);
        return picker;
    }

    @Test
    public void createsAnUnpaidOrderOfTheSelectedProductAndKeepsTheOtherInTheCart() throws Exception {
        // Two products from two shops, with VITC unticked at checkout, so only MILK reaches the
        // confirm screen.
        cart(NZ, 1, 1, CN, 6, 2);
        Activity confirm = checkout(VITC);
        assertTrue(waitFor(confirm, MILK));
        assertFalse(shows(confirm, VITC));
        // The ID card field's hint says it is required.
        assertEquals("必填", ((EditText) confirm.findViewById(R.id.idCard)).getHint().toString());
        type(confirm, R.id.name, "王五");
        type(confirm, R.id.phone, "13900139000");
        type(confirm, R.id.idCard, "110101199001011234");
        type(confirm, R.id.address, "长安街1号");
        ((EditText) row(confirm, "新西兰直邮仓").findViewById(R.id.remark)).setText("周末送达");
        confirm.findViewById(R.id.commit).performClick();
        assertTrue(Start.until(confirm::isFinishing));
        Intent pay = Start.next();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("showWelcome", false));
        // Only one shop still has a ticked product, so a single order id is passed.
        assertEquals(1, pay.getStringArrayListExtra("orderIds").size());
        // the cart reloads without the ordered product
        View cart = main.findViewById(R.id.cartLayout);
        // Polls because the cart reloads asynchronously after the order is made.
        assertTrue(Start.until(() -> !shows(cart, MILK) && shows(cart, VITC)));

        // Index 1 opens the unpaid tab, the same tab OrderActivityTest opens with page(1, "pay",
        // ...).
        Activity orders = Start.open(new Intent(main, OrderActivity.class).putExtra("index", 1));
        assertTrue(waitFor(orders, "备注：周末送达"));
        assertTrue(String.join("|", Start.texts(row(orders, "备注：周末送达"))).contains("未付款"));
    }

    @Test
    public void takesReceiverAndSenderFromRecentListsAndTheAreaPickerAndSavesTheSender() throws Exception {
        cart(NZ, 1, 1, CN, 6, 1);
        Activity confirm = checkout();
        // Picking the first recent receiver fills name, address and area in one go.
        pick(confirm, R.id.recentReceiver, "张三", "张三");
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.name)).getText().toString());
        assertEquals("科技园路1号", ((TextView) confirm.findViewById(R.id.address)).getText().toString());
        assertEquals("广东省 深圳市 南山区", ((TextView) confirm.findViewById(R.id.area)).getText().toString());
        pick(confirm, R.id.area, "浙江省", "浙江省", "杭州市", "西湖区");
        // The area picker's text ends with a space after the district, unlike the area taken from
        // a recent receiver. Both forms are asserted as they come.
        assertEquals("浙江省 杭州市 西湖区 ", ((TextView) confirm.findViewById(R.id.area)).getText().toString());
        pick(confirm, R.id.recentSender, "李四", "李四");
        assertEquals("1 Queen Street, Auckland", ((TextView) confirm.findViewById(R.id.senderAddress)).getText().toString());
        type(confirm, R.id.senderName, "赵六");
        ((CheckBox) confirm.findViewById(R.id.saveSendInfoCheck)).setChecked(true);
        confirm.findViewById(R.id.commit).performClick();
        assertTrue(Start.until(confirm::isFinishing));
        // one order a shop
        assertEquals(2, Start.next().getStringArrayListExtra("orderIds").size());
        Activity senders = Start.open(new Intent(main, RecentSenderActivity.class));
        assertTrue(waitFor(senders, "赵六"));
    }

    @Test
    public void aCommitAfterALaterShopFailedOrdersOnlyTheShopsLeft() throws Exception {
        // The second product's quantity of 50 is what the other order's single unit makes
        // unavailable.
        cart(NZ, 1, 1, CN, 14, 50);
        Activity confirm = checkout();
        // another order takes one of the 50 calcium tablets first
        ResponseCreatedOrder other = Orders.order(CN, 14, 1);
        pick(confirm, R.id.recentReceiver, "张三", "张三");
        confirm.findViewById(R.id.commit).performClick();
        // The failed commit leaves the screen open with the server's error toast.
        assertTrue(Start.until(() -> "内部异常".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(confirm.isFinishing());
        // Cancelling the other order frees the unit, so the retry can succeed.
        new InterfaceManager().getOrderModel().orderCancel(other.order_number).toBlocking().first();
        confirm.findViewById(R.id.commit).performClick();
        assertTrue(Start.until(confirm::isFinishing));
        // the milk order of the first try, and the tablets
        assertEquals(2, Start.next().getStringArrayListExtra("orderIds").size());
    }

    @Test
    public void aNewReceiverSearchDropsTheRowChosenBefore() throws Exception {
        // Adds a second receiver, so the search below has a match other than the first one.
        new InterfaceManager().getUserModel().addAddress("孙七", "13700137000", "人民路7号", null, "上海市", "上海市", "徐汇区")
                .toBlocking().first();
        Activity picker = Start.open(new Intent(RuntimeEnvironment.getApplication(), RecentReceiverActivity.class));
        assertTrue(waitFor(picker, "张三"));
        // This row is selected before the search. The commit after the search must not return it.
        row(picker, "张三").performClick();
        ((EditText) picker.findViewById(R.id.searchContent)).setText("孙七");
        picker.findViewById(R.id.search).performClick();
        assertTrue(Start.until(() -> !shows(picker, "张三")));
        picker.findViewById(R.id.commit).performClick();
        // After the search dropped the selection, commit does not close the picker.
        assertFalse(picker.isFinishing());
        row(picker, "孙七").performClick();
        Start.settle(100);
        picker.findViewById(R.id.commit).performClick();
        // The chosen address comes back as a serialized ResponseAddress under "address".
        assertEquals("孙七", ((ResponseAddress) shadowOf(picker).getResultIntent().getSerializableExtra("address")).name);
    }

    @Test
    public void explainsTheShippingOfAShopWithoutAFixedFee() throws Exception {
        cart(NZ, 1, 1);
        // Reads the cart straight from the server and blanks both fixed fees on that copy. It is
        // then passed to the screen in the "shopCart" extra, so the screen shows exactly the
        // changed cart.
        ResponseShopCar car = new InterfaceManager().getMallInterface().getShopCar(null, null, null).toBlocking().first().data;
        car.detail.get(0).shippingFeeDescription.firstFixedTotalFee = "";
        car.detail.get(0).shippingFeeDescription.secondFixedTotalFee = "";
        Activity confirm = Start.open(new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("shopCart", car));
        assertTrue(waitFor(confirm, MILK));
        // The shipping fee on the shop row opens the explanation dialog.
        row(confirm, "新西兰直邮仓").findViewById(R.id.expressFee).performClick();
        Start.settle(300);
        // 2 kg by CG at 7.5
        assertEquals("应付运费：NZD $15/¥69",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.realExpressFee)).getText().toString());
    }

    @Test
    public void theSoldOutGiftQuestionIsAskedAgainAfterARestart() throws Exception {
        // try/finally cancels this order even if an assertion fails, so later tests see the gift
        // stock again.
        ResponseCreatedOrder honey = Orders.order(NZ, 13, 20); // the free travel honey runs out
        try {
            cart(NZ, 1, 3);
            Intent intent = checkout().getIntent();
            // Builds its own controller from checkout's intent, because the test must save state,
            // destroy the screen and recreate it. Start.open gives no controller.
            ActivityController<OrderConfirmActivity> c = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup();
            pick(c.get(), R.id.recentReceiver, "张三", "张三");
            c.get().findViewById(R.id.commit).performClick();
            // The commit raises a dialog fragment tagged "confirm" for the sold-out gift.
            assertTrue(Start.until(() -> c.get().getSupportFragmentManager().findFragmentByTag("confirm") != null));
            // the screen is restarted, as after a rotation
            Bundle state = new Bundle();
            // Saving state and then pausing, stopping and destroying follows the sequence of a
            // configuration change. The saved Bundle restores the new screen.
            c.saveInstanceState(state).pause().stop().destroy();
            OrderConfirmActivity again = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup(state).get();
            Start.settle(200);
            // a question whose answer would be lost is not shown; the commit asks again
            assertNull(again.getSupportFragmentManager().findFragmentByTag("confirm"));
            again.findViewById(R.id.commit).performClick();
            assertTrue(Start.until(() -> again.getSupportFragmentManager().findFragmentByTag("confirm") != null));
            // Confirming the question lets the order go through to payment.
            ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
            assertTrue(Start.until(again::isFinishing));
            assertEquals(OrderPayActivity.class.getName(), Start.next().getComponent().getClassName());
        } finally {
            new InterfaceManager().getOrderModel().orderCancel(honey.order_number).toBlocking().first();
        }
    }

    @Test
    public void asksForEachMissingReceiverFieldInTurnBeforeOrdering() throws Exception {
        cart(NZ, 1, 1);
        Activity confirm = checkout();
        // Parallel arrays: errors[i] belongs to fields[i], so both must keep the same length and
        // order. A null marks the address, whose message comes as a toast rather than as an error
        // on the field.
        String[] errors = {"请输入收货人姓名", "请输入收货人手机号", null, "请输入身份证号"};
        int[] fields = {R.id.name, R.id.phone, R.id.address, R.id.idCard};
        for (int i = 0; i < fields.length; i++) {
            confirm.findViewById(R.id.commit).performClick();
            Start.settle(100);
            EditText field = confirm.findViewById(fields[i]);
            assertEquals(errors[i] == null ? "请输入收货地址" : errors[i],
                    errors[i] == null ? ShadowToast.getTextOfLatestToast() : String.valueOf(field.getError()));
            // Filling each field with "x" lets the next commit reach the next missing field. The
            // expected order is name, phone, address, ID card.
            field.setText("x");
        }
        // No activity was started, so no order was created.
        assertNull(Start.next());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void aFreeOrderOpensTheRewardScreenWhichClosesItself() throws Exception {
        String free = "中国快快仓无门槛10元券";
        // Claims the coupon first, so the coupon picker lists it.
        new InterfaceManager().getIndexModel().receiveVoucher(9, 504).toBlocking().first();
        cart(CN, 6, 1);
        main = Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.shoppingCart).performClick();
        assertTrue(waitFor(main, "选择优惠券 >"));
        Orders.text(main.getWindow().getDecorView(), "选择优惠券 >").performClick();
        Activity coupons = Start.open(Start.next());
        assertTrue(waitFor(coupons, free));
        row(coupons, free).performClick();
        // This tap hands the chosen coupon back to the cart, as the following wait shows.
        coupons.findViewById(R.id.textView2).performClick();
        // NZD 6.5 and 2 shipping, all paid by the coupon
        assertTrue(waitFor(main, "-NZD $8.5/"));
        assertTrue(shows(main, "NZD $0.0/¥0.0"));
        main.findViewById(R.id.cartLayout).findViewById(R.id.commit).performClick();
        Activity confirm = Start.open(Start.next());
        pick(confirm, R.id.recentReceiver, "张三", "张三");
        confirm.findViewById(R.id.commit).performClick();
        assertTrue(Start.until(confirm::isFinishing));
        // nothing to pay: the reward screen, on top of the order list
        Intent reward = Start.next();
        Activity orders = Start.open(Start.next());
        assertEquals(OrderActivity.class, orders.getClass());
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        // Defaulting to -1 shows the extra was actually sent as 0 rather than left out.
        assertEquals(0, reward.getDoubleExtra("luckMoney", -1), 0);
        assertTrue(waitFor(orders, reward.getStringExtra("orderNum")));
        Activity shown = Start.open(reward);
        assertTrue(waitFor(shown, "此单免单啦！"));
        assertTrue(shows(shown, "订单号：" + reward.getStringExtra("orderNum")));
        // The free-order reward screen closes on its own, so the test only polls for finishing.
        assertTrue(Start.until(shown::isFinishing));
    }

    @Test
    public void rewardScreenShowsTheRedPacketAndClosesOnATap() throws Exception {
        // the extras the confirm screen sends once an order reports a red packet
        Activity packet = Start.open(new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class)
                .putExtra("orderNum", "NZH2401011001").putExtra("luckMoney", 5.5));
        assertTrue(waitFor(packet, "订单号：NZH2401011001"));
        assertTrue(shows(packet, "NZD $5.5"));
        // With a red packet, the free-order hint stays hidden.
        assertFalse(packet.findViewById(R.id.freeHint).isShown());
        packet.findViewById(android.R.id.content).performClick();
        // A tap anywhere on the content closes it at once, with no polling.
        assertTrue(packet.isFinishing());
    }
}
