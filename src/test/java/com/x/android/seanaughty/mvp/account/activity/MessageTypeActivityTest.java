/*
 * Checks the message centre, one category's messages and the chat session list, reading some
 * effects from Robolectric's ShadowLog instead of the screen: the tests expect lines under the
 * tags "JPush" and "Unicorn" when push is turned on or the service chat opens. Tests that need
 * messages register a new customer first, and teardown destroys the screens and logs out.
 */
package com.x.android.seanaughty.mvp.account.activity;

import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.close;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.newCustomer;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.open;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.pick;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.row;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.shows;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.started;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.dao.GreenDaoManager;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.common.activity.WebViewActivity;
import com.x.android.seanaughty.mvp.order.activity.OrderDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stub.ShopServer;

/** A18-A20: the message centre, one category's messages, the customer-service chat and its session list. */
@RunWith(RobolectricTestRunner.class)
public class MessageTypeActivityTest {

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @After
    public void logout() {
        close();
        UserManager.getInstance().logout();
    }

    /**
     * Collects the message of each log item under a tag, in logged order.
     */
    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag))
            out.add(i.msg);
        return out;
    }

    @Test
    public void messageCentreNewestFirstWithCountsPushAndChat() throws Exception {
        newCustomer("secret1");
        Activity a = open(MessageTypeActivity.class);
        View banner = a.findViewById(R.id.alertHintLayout);
        // For a new customer the banner asking to turn on notifications is shown.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(Start.until(() -> shows(a, "春季大促 全场满减")));
        List<String> t = Start.texts(a.getWindow().getDecorView());
        // Categories are ordered by their positions in the screen's text list, and the list itself
        // is the failure message. Each count is the text just before its category name: 2 for
        // promotions, 1 for system notices.
        assertTrue(t.toString(), t.indexOf("活动促销") < t.indexOf("系统通知") && t.indexOf("系统通知") < t.indexOf("交易物流"));
        assertEquals("2", t.get(t.indexOf("活动促销") - 1));
        assertEquals("1", t.get(t.indexOf("系统通知") - 1));

        tap(a, R.id.openAlert);
        assertEquals(View.GONE, banner.getVisibility());
        // Turning alerts on stores receivePush under key "1" in the push settings table, and sets
        // the push alias to the user's id.
        assertTrue(GreenDaoManager.getInstance().getSession().getPushSettingsDao().load("1").getReceivePush());
        assertTrue(logs("JPush").contains("setAlias 1 " + UserManager.getInstance().getUser().id));
        // A freshly opened centre no longer shows the banner, so the choice outlives the screen.
        assertEquals(View.GONE, open(MessageTypeActivity.class).findViewById(R.id.alertHintLayout).getVisibility());

        pick(a, "客服助手");
        assertTrue(logs("Unicorn").contains("openServiceActivity 客服 消息页面"));
        pick(a, "活动促销");
        // The promotions category opens its message list with type 2.
        assertEquals(2, started().getIntExtra("type", 0));
    }

    @Test
    public void messagesOfOneCategoryOpenTheirPageOrOrder() throws Exception {
        newCustomer("secret1");
        Activity a = open(new Intent(RuntimeEnvironment.getApplication(), ActiveMessageActivity.class).putExtra("type", 2));
        assertTrue(Start.until(() -> shows(a, "冬季活动已结束")));
        View ended = row(a.getWindow().getDecorView(), "冬季活动已结束");
        // An ended activity carries the over tag, and tapping it starts nothing.
        assertEquals(View.VISIBLE, ended.findViewById(R.id.overTag).getVisibility());
        ended.performClick();
        assertNull(Start.next());
        assertEquals(View.GONE, row(a.getWindow().getDecorView(), "春季大促").findViewById(R.id.overTag).getVisibility());
        pick(a, "春季大促");
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // A live activity opens a web page whose "data" extra holds the message body as HTML.
        assertEquals("<p>春季大促，全场满100减10。</p>", page.getStringExtra("data"));

        Activity none = open(new Intent(RuntimeEnvironment.getApplication(), ActiveMessageActivity.class).putExtra("type", 3));
        // Before the order exists, the logistics category (type 3) shows its empty view.
        assertTrue(Start.until(() -> none.findViewById(R.id.empty).getVisibility() == View.VISIBLE));
        // an order brings a logistics message, which opens the order
        HashMap<String, String> order = new HashMap<>();
        order.put("shopId", "1000000");
        order.put("receiveName", "李雷");
        order.put("receivePhone", "13800138000");
        order.put("receiveAddress", "科技园路2号");
        // The order form uses bracketed item field names: one unit of product 4.
        order.put("orderItems[0][id]", "4");
        order.put("orderItems[0][quantity]", "1");
        long id = new InterfaceManager().getOrderModel().createOrder(order).toBlocking().first().data.id;
        Activity logistics = open(new Intent(RuntimeEnvironment.getApplication(), ActiveMessageActivity.class).putExtra("type", 3));
        pick(logistics, "已提交");
        Intent detail = started();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order id arrives as a string extra.
        assertEquals(String.valueOf(id), detail.getStringExtra("orderId"));
    }

    @Test
    public void sessionListWhenStarted() throws Exception {
        Activity a = open(MessageActivity.class);
        // Opened with no one logged in, the session list is empty and the screen stays open.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount());
        assertFalse(a.isFinishing());
    }
}
