/*
 * Tests OrderDetailActivity, opened either from an unpaid list row through OrderActivityTest.page
 * or directly with "orderId" and "orderNum" extras. The direct route goes through detail, which
 * looks up the customer's newest order of a status. Those tests therefore depend on orders that
 * exist once the server is reset. Each test acts on the screen (cancel, confirm receipt, buy
 * again, tracking, customer service). It then checks toasts, the clipboard, started intents, or
 * the server's cart. Every test logs in before and logs out after.
 */
package com.x.android.seanaughty.mvp.order.activity;

import static com.x.android.seanaughty.mvp.order.Orders.CN;
import static com.x.android.seanaughty.mvp.order.Orders.cart;
import static com.x.android.seanaughty.mvp.order.Orders.order;
import static com.x.android.seanaughty.mvp.order.Orders.row;
import static com.x.android.seanaughty.mvp.order.Orders.shows;
import static com.x.android.seanaughty.mvp.order.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseCreatedOrder;
import com.x.android.seanaughty.bean.response.ResponseOrder;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.common.activity.WebViewActivity;
import com.x.android.seanaughty.mvp.order.Orders;

import java.util.Collections;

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

/** O13-O15: an order's detail, what it does to the order, its shipment and customer service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderDetailActivityTest {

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
        UserManager.getInstance().logout();
    }

    /** The detail of the seeded customer's newest order of a status, opened as its list row opens it. */
    static Activity detail(String status, String shown) throws Exception {
        // Status codes are passed as they stand. get(0) throws if the status has no orders.
        ResponseOrder o = new InterfaceManager().getOrderModel().getOrderList(status, 1, 10, null).toBlocking().first()
                .data.rows.get(0);
        // The id is sent as a string, in the same form the list row's intent carries it.
        Activity d = Start.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", Long.toString(o.id)).putExtra("orderNum", o.orderNumber));
        assertTrue(waitFor(d, shown));
        return d;
    }

    /**
     * The 300 ms settle gives dialogs and started activities time to appear before the caller
     * looks for them.
     */
    static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Start.settle(300);
    }

    /**
     * Reads the first item of the primary clip. It throws if nothing was ever copied.
     */
    static String clip() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsAnUnpaidOrderCopiesItsNumberAndCancelsIt() throws Exception {
        ResponseCreatedOrder o = order(CN, 6, 1);
        // Tapping the row's info card exercises the intent the list builds. Start.next then picks
        // that intent up.
        row(OrderActivityTest.page(1, "pay", o.order_number), o.order_number).findViewById(R.id.infoCard).performClick();
        Activity d = Start.open(Start.next());
        assertTrue(waitFor(d, "未付款"));
        for (String s : new String[]{"订单编号：" + o.order_number, "中国快快仓", "Swisse维生素C泡腾片 20片", "待付", "NZD $8.50/¥39.10"})
            assertTrue(s, shows(d, s));
        d.findViewById(R.id.num).performLongClick();
        assertEquals(o.order_number, clip());
        assertEquals("订单号已复制", ShadowToast.getTextOfLatestToast());
        click(d, R.id.cancel);
        // Confirms the cancel dialog, which sets the status to cancelled and hides the pay button.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        assertTrue(waitFor(d, "已取消"));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertFalse(d.findViewById(R.id.pay).isShown());
    }

    @Test
    public void copiesNothingFromAnOrderThatIsGone() throws Exception {
        ResponseCreatedOrder o = order(CN, 6, 1);
        new InterfaceManager().getOrderModel().orderCancel(o.order_number).toBlocking().first();
        // Cancelled and then deleted, so loading the detail finds no order.
        new InterfaceManager().getOrderModel().orderDelete(Collections.singletonMap("orderIds[0]", Long.toString(o.id))).toBlocking().first();
        Activity d = Start.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", Long.toString(o.id)).putExtra("orderNum", o.order_number));
        assertTrue(Start.until(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast())));
        d.findViewById(R.id.num).performLongClick();
        // A long click on the number of a missing order repeats the not-found toast instead of the
        // copy toast.
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmsReceiptOfAShippedOrder() throws Exception {
        // Status "9" is chosen because its newest order has a tracking number to wait for.
        Activity d = detail("9", "EMS1000200NZ");
        click(d, R.id.receivedConfirm);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(d, "已确认收货"));
        assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
        // Once receipt is confirmed, the confirm button is hidden.
        assertFalse(d.findViewById(R.id.receivedConfirm).isShown());
    }

    @Test
    public void buysTheOrderAgainIntoTheCart() throws Exception {
        // Emptying the cart before and after means the first product in the server's cart can only
        // come from buy-again.
        cart();
        try {
            Activity d = detail("8", "已确认收货");
            ViewGroup products = d.findViewById(R.id.products);
            assertTrue(Start.until(() -> products.getChildCount() > 0));
            // The first product's name is read from the detail, so the test does not depend on
            // which order status "8" returns.
            String product = ((TextView) products.getChildAt(0).findViewById(R.id.name)).getText().toString();
            click(d, R.id.moreBuy);
            // Buy-again closes the detail screen once the products are added.
            assertTrue(Start.until(d::isFinishing));
            ResponseShopCar car = new InterfaceManager().getMallInterface().getShopCar(null, null, null).toBlocking().first().data;
            assertEquals(product, car.detail.get(0).orderItems.get(0).name);
        } finally {
            cart();
        }
    }

    @Test
    public void tracksTheShipmentAndCopiesItsNumber() throws Exception {
        click(detail("5", "CG100200300NZ"), R.id.expressTrace);
        Activity express = Start.open(Start.next());
        assertTrue(waitFor(express, "快件已到达目的地城市，正在派送"));
        assertTrue(shows(express, "物流公司：CG快递"));
        // Clicking the tracking code copies it to the clipboard.
        click(express, R.id.expressCode);
        assertEquals("CG100200300NZ", clip());
        // The website link opens WebViewActivity, with the address under ARG_STR_URL.
        click(express, R.id.toOfficeWebsite);
        Intent web = Start.next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.courier.example/track", web.getStringExtra(WebViewActivity.ARG_STR_URL));
    }

    @Test
    public void contactsCustomerServiceWithTheCompanysQrCode() throws Exception {
        AppCompatActivity d = (AppCompatActivity) detail("5", "CG100200300NZ");
        click(d, R.id.customerService);
        // The contact dialog is a fragment tagged "contactServer", and its arguments carry the
        // "qrcode" image address.
        assertTrue(Start.until(() -> d.getSupportFragmentManager().findFragmentByTag("contactServer") != null));
        String qrcode = d.getSupportFragmentManager().findFragmentByTag("contactServer").getArguments().getString("qrcode");
        // Only the end of the image path is checked.
        assertTrue(qrcode.endsWith("/img/qrcode.png"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.image).isShown());
    }
}
