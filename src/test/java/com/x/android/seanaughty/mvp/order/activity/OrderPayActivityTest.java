/*
 * Drives the order pay screen under Robolectric against ShopServer and PayGateway. Each test
 * creates an order with order(shop, product, quantity) and opens the pay screen for its id through
 * pay(). It then picks a payment method and checks the toast, the next Intent or the order's
 * status on the server. The class hook resets the shop and starts the gateway once for all tests,
 * while every test logs in before it runs and logs out after, so pay() always runs for a signed-in
 * user. click and payByWallet follow each click with Start.settle or a Start.until poll before
 * anything is asserted.
 */
package com.x.android.seanaughty.mvp.order.activity;

import static com.x.android.seanaughty.mvp.order.Orders.CN;
import static com.x.android.seanaughty.mvp.order.Orders.NZ;
import static com.x.android.seanaughty.mvp.order.Orders.order;
import static com.x.android.seanaughty.mvp.order.Orders.row;
import static com.x.android.seanaughty.mvp.order.Orders.shows;
import static com.x.android.seanaughty.mvp.order.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseCreatedOrder;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.common.activity.MainActivity;
import com.x.android.seanaughty.mvp.order.Orders;

import java.util.ArrayList;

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

import stub.PayGateway;
import stub.ShopServer;

/** O8-O10: the pay screen, by wallet against the stand-in's balance and by Alipay and WeChat through the plugin. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderPayActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Reset only once for the whole class, so orders made by one test stay on the server; each
        // test therefore makes and uses its own order.
        ShopServer.reset();
        PayGateway.start(); // before the plugin reads its constants
    }

    @Before
    public void setUp() {
        Start.login();
    }

    @After
    public void tearDown() {
        UserManager.getInstance().logout();
    }

    /** The pay screen as the confirm screen opens it for new orders, once it shows the amount. */
    static Activity pay(ResponseCreatedOrder o) throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        // The screen takes the order ids as strings in an ArrayList extra, here a list of one.
        ids.add(Long.toString(o.id));
        Activity pay = Start.open(new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class)
                .putExtra("showWelcome", true).putExtra("orderIds", ids));
        // Waiting for the wallet label's fixed prefix hands callers a screen whose text has been
        // filled in; the balance after the prefix varies and is not matched.
        assertTrue(waitFor(pay, "余额支付（当前余额："));
        return pay;
    }

    static void click(Activity a, int id) throws Exception {
        // Settling after every click lets callers assert right away without a wait of their own.
        a.findViewById(id).performClick();
        Start.settle(200);
    }

    /** Chooses the wallet, commits and enters a code in the dialog that asks for it. */
    static Dialog payByWallet(Activity pay, String code) throws Exception {
        click(pay, R.id.walletLayout);
        click(pay, R.id.commit);
        // The code dialog can appear only after a request, so the test polls until the latest
        // dialog exists and is showing instead of reading it at once.
        assertTrue(Start.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        // The phone 13800138000 shows masked as 138****8000, keeping the first three and last four
        // digits; with code null the code ShopServer issued for that number and the purpose pay is
        // typed, otherwise the given text is.
        assertTrue(((TextView) d.findViewById(R.id.content)).getText().toString().contains("手机号138****8000发送支付验证码"));
        ((EditText) d.findViewById(R.id.code)).setText(code == null ? ShopServer.smsCode("13800138000", "pay") : code);
        d.findViewById(R.id.commit).performClick();
        return d;
    }

    @Test
    public void showsAmountBalanceAndBankAccountsAndLeavesForTheCartOrTheOrders() throws Exception {
        // The arguments read as shop, product, quantity, as the price note below bears out: one
        // item at NZD 6.5.
        ResponseCreatedOrder o = order(CN, 6, 1);
        Activity main = Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main screen is opened first so that, after toShoppingCart, its cart tab can be
        // checked as chosen; in the amount below, ¥39.10 is NZD 8.50 × 4.6, the rate every yuan
        // amount in these tests shows.
        Activity pay = pay(o);
        // the bank accounts come with a request of their own
        assertTrue(waitFor(pay, "银行名称:  ANZ Bank"));
        // NZD 6.5 + 2 shipping
        for (String s : new String[]{"订单提交成功！", "订单号：" + o.order_number + "请尽快完成支付", "NZD $8.50/¥39.10",
                "银行名称:  ANZ Bank", "账号:  6216 6100 0000 0000 000"})
            assertTrue(s, shows(pay, s));
        // The seeded wallet balance covers NZD 8.50, so the not-enough note stays hidden.
        assertFalse(pay.findViewById(R.id.walletUnEnough).isShown());
        click(pay, R.id.walletLayout);
        assertTrue(pay.findViewById(R.id.commit).isShown());
        // Choosing a bank account unticks the wallet and hides the commit button.
        row(pay, "ANZ Bank").performClick();
        Start.settle(200);
        assertFalse(pay.findViewById(R.id.commit).isShown());
        assertFalse(((RadioButton) pay.findViewById(R.id.walletPay)).isChecked());
        // Leaving for the cart finishes the pay screen and leaves the main screen on its cart tab.
        click(pay, R.id.toShoppingCart);
        assertTrue(((RadioButton) main.findViewById(R.id.shoppingCart)).isChecked());
        assertTrue(pay.isFinishing());
        // A fresh pay screen for the same order is opened because the first one is finishing; its
        // toOrder button must start OrderActivity.
        click(pay(o), R.id.toOrder);
        assertEquals(OrderActivity.class.getName(), Start.next().getComponent().getClassName());
    }

    @Test
    public void paysByWalletWithTheSmsCodeAndShowsTheOrderPaid() throws Exception {
        ResponseCreatedOrder o = order(CN, 6, 1);
        Activity pay = pay(o);
        // null makes payByWallet type the code ShopServer actually sent.
        payByWallet(pay, null);
        assertTrue(Start.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(pay.isFinishing());
        // The next Intent is opened so the orders list can be checked; the paid order's row must
        // read 待发货.
        Activity orders = Start.open(Start.next());
        assertTrue(waitFor(orders, o.order_number));
        assertTrue(String.join("|", Start.texts(row(orders, o.order_number))).contains("待发货"));
    }

    @Test
    public void wrongPayCodeLeavesTheOrderUnpaid() throws Exception {
        ResponseCreatedOrder o = order(CN, 6, 1);
        Activity pay = pay(o);
        // 0000000 is not the code that was sent, so the payment must be refused.
        payByWallet(pay, "0000000");
        assertTrue(Start.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pay.isFinishing());
        // No next Intent: a refused code starts no other screen.
        assertNull(Start.next());
        // The status is read from the server, not from the screen, so the check does not depend on
        // what the pay screen shows.
        assertEquals(3, new InterfaceManager().getOrderModel().getOrderDetail(Long.toString(o.id), null)
                .toBlocking().first().data.status);
    }

    @Test
    public void walletTooLowForTheOrderCannotBeChosen() throws Exception {
        // 13 x NZD 39.9 and 16 kg of shipping pass the seeded NZD 500
        ResponseCreatedOrder o = order(NZ, 1, 13);
        // 13 × 39.9 = NZD 518.7 already passes the 500 before shipping is added. The finally
        // cancels the order even when an assertion fails, so the unpaid order does not stay on the
        // shared server.
        try {
            Activity pay = pay(o);
            assertTrue(pay.findViewById(R.id.walletUnEnough).isShown());
            assertFalse(pay.findViewById(R.id.walletPay).isEnabled());
        } finally {
            new InterfaceManager().getOrderModel().orderCancel(o.order_number).toBlocking().first();
        }
    }

    @Test
    public void alipayAndWechatShowTheGatewaysUnpaidAnswer() throws Exception {
        ResponseCreatedOrder o = order(CN, 6, 1);
        Activity pay = pay(o);
        // Both channels go through the same gateway, and nothing calls PayGateway.approve for this
        // order, so each of them gets the unpaid answer.
        for (int layout : new int[]{R.id.alipayLayout, R.id.wechatLayout}) {
            // Reset on every pass, so the wait below sees this channel's toast and not the
            // previous one's.
            ShadowToast.reset();
            click(pay, layout);
            // Either channel, once chosen, shows the currency hint.
            assertTrue(pay.findViewById(R.id.currencyHint).isShown());
            click(pay, R.id.commit);
            assertTrue(Start.until(() -> ShadowToast.getTextOfLatestToast() != null));
            // The toast carries the errorCode and responseMsg of PayGateway's unpaid answer.
            assertEquals("交易状态:失败\n错误码:UNPAID原因:订单未支付", ShadowToast.getTextOfLatestToast());
            assertFalse(pay.isFinishing());
        }
    }
}
