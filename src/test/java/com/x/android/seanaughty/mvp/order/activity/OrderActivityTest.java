/*
 * Drives OrderActivity under Robolectric against the ShopServer stub. The stub is reset once per
 * class, so each test sees the seeded orders plus any orders earlier tests in the class left
 * behind. Every test logs in first and logs out after, so the list shows the logged-in customer's
 * orders. The static helpers page, search and row are also used by OrderDetailActivityTest. page
 * must come first, because search and row work on the view it returns.
 */
package com.x.android.seanaughty.mvp.order.activity;

import static com.x.android.seanaughty.mvp.order.Orders.CN;
import static com.x.android.seanaughty.mvp.order.Orders.order;
import static com.x.android.seanaughty.mvp.order.Orders.shows;
import static com.x.android.seanaughty.mvp.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseCreatedOrder;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.OrderInterface;
import com.x.android.seanaughty.mvp.order.Orders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

/** O12 and the list's own actions: my orders by status tab, search, paying the ticked ones, deleting, customer service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderActivityTest {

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

    /** The order list page of a status tab, opened at that tab as the me tab does, once it shows text. */
    static View page(int index, String status, String text) throws Exception {
        // The "index" extra picks the tab the activity starts on. The cast is needed because page
        // reads the activity's support fragment manager.
        OrderActivity a = (OrderActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("index", index));
        // A one-element array lets the lambda given to Start.until store the found view, since a
        // lambda can only capture effectively final locals.
        View[] page = new View[1];
        // Tab fragments may be attached over several polling passes, so the search for the
        // fragment whose "status" argument matches runs inside the wait rather than once. If the
        // text never appears before Start.until gives up, the assertTrue fails the test.
        assertTrue(Start.until(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (status.equals(f.getArguments().getString("status")))
                    page[0] = f.getView();
            // Waiting for a text, not just the view, makes sure the list data has arrived. For
            // example, page(4, "5,9,10", "已发货") returns only once a row with that status label is
            // drawn.
            return page[0] != null && shows(page[0], text);
        }));
        return page[0];
    }

    /** Searches a page for a keyword as a user does, until it shows a text of at most one order. */
    static void search(View page, String keyword, String shown) throws Exception {
        ((EditText) page.findViewById(R.id.searchContent)).setText(keyword);
        page.findViewById(R.id.search).performClick();
        // Rows are counted by their order-number label. Waiting for both the text and at most one
        // row avoids reading the old, unfiltered list while the result is still loading. Zero rows
        // also passes, which the empty-result search relies on.
        assertTrue(Start.until(() -> shows(page, shown)
                && Start.texts(page).stream().filter(t -> t.startsWith("订单编号：")).count() <= 1));
    }

    /** The texts of the (only) order row a page shows. */
    static String row(View page) {
        // Only child 0 is read, so callers narrow the list with search first. Joining with "|"
        // lets later checks match neighbouring labels, such as "实物照片|订单截图".
        return String.join("|", Start.texts(((ViewGroup) page.findViewById(R.id.list)).getChildAt(0)));
    }

    /** The number of the newest order of a status at the stand-in. */
    static String seeded(String status) {
        // Blocks on the first emission of page 1 (10 rows) and takes row 0. This throws if the
        // status has no orders.
        return new InterfaceManager().getOrderModel().getOrderList(status, 1, 10, null).toBlocking().first()
                .data.rows.get(0).orderNumber;
    }

    @Test
    public void listsOrdersByStatusTabAndSearchesThem() throws Exception {
        View shipped = page(4, "5,9,10", "已发货");
        assertFalse(shows(shipped, "未付款"));
        // The shipped tab hides the pay bar, while the all tab shows it.
        assertFalse(shipped.findViewById(R.id.payLayout).isShown());
        View all = page(0, "all", "订单编号：");
        assertTrue(all.findViewById(R.id.payLayout).isShown());
        // A product name narrows the list to the one order that contains it. Its row is then read
        // for the receiver line.
        search(all, "Lanolin绵羊油面霜", "已确认收货");
        assertTrue(row(all).contains("收件人： 张三"));
        search(all, "没有这个订单", "还没有相关订单哦~");
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() throws Exception {
        OrderInterface model = new InterfaceManager().getOrderModel();
        List<ResponseCreatedOrder> made = new ArrayList<>();
        // Creates orders until page 2 of 10 is non-empty, which means at least 11 orders exist.
        // This holds however many orders earlier tests left.
        while (model.getOrderList("all", 2, 10, null).toBlocking().first().data.rows.isEmpty())
            made.add(order(CN, 6, 1));
        RecyclerView list = page(0, "all", "订单编号：").findViewById(R.id.list);
        // Position 9 is the last row of the first page. An item count above 10 proves the next
        // page was fetched and appended.
        list.scrollToPosition(9);
        assertTrue(Start.until(() -> list.getAdapter().getItemCount() > 10));
        // Each created order is cancelled and then deleted, the same sequence
        // deletesACancelledOrder goes through. This keeps later counts unchanged. The
        // "orderIds[0]" key sends the single id as a form array entry.
        for (ResponseCreatedOrder o : made) {
            model.orderCancel(o.order_number).toBlocking().first();
            model.orderDelete(Collections.singletonMap("orderIds[0]", Long.toString(o.id))).toBlocking().first();
        }
    }

    @Test
    public void paysTheTickedUnpaidOrder() throws Exception {
        ResponseCreatedOrder o = order(CN, 6, 1);
        View unpaid = page(1, "pay", o.order_number);
        // An unpaid row's order number is the label of its CheckBox, so a click on that text ticks
        // it.
        assertTrue(text(unpaid, o.order_number) instanceof CheckBox);
        text(unpaid, o.order_number).performClick();
        unpaid.findViewById(R.id.payAll).performClick();
        Intent pay = Start.next();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // Joining with commas makes any extra id a mismatch, so exactly the ticked order is
        // passed.
        assertEquals(Long.toString(o.id), String.join(",", pay.getStringArrayListExtra("orderIds")));
    }

    @Test
    public void paysNothingWhenNoUnpaidOrderIsTicked() throws Exception {
        // Waits for any unpaid row, but ticks none before paying.
        View unpaid = page(1, "pay", "未付款");
        unpaid.findViewById(R.id.payAll).performClick();
        assertEquals("没有选择到未支付的订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowShowsTheActionsOfTheOrderItShowsNow() throws Exception {
        ResponseCreatedOrder paid = order(CN, 6, 1);
        // Paying by wallet moves the new order out of the unpaid state, so its row shows "待发货" and
        // the customer-service action.
        Orders.payByWallet(paid);
        View all = page(0, "all", "订单编号：");
        search(all, paid.order_number, "待发货");
        assertTrue(row(all).contains("联系客服"));
        text(all, "联系客服").performClick();
        // The dialog is shown asynchronously, so the test polls until it is both created and
        // showing.
        assertTrue(Start.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.image).isShown());
        // the same row now shows the shipped order with its photos
        search(all, seeded("5"), "已发货");
        assertTrue(row(all).contains("实物照片|订单截图"));
        assertFalse(row(all).contains("联系客服"));
        // a shipped order awaits its receipt
        text(all, "确认收货").performClick();
        // The leading "|" tells the confirm-receipt button apart from the status "已确认收货", which
        // contains the same characters.
        assertTrue(Start.until(() -> row(all).contains("已确认收货") && !row(all).contains("|确认收货")));
    }

    @Test
    public void deletesACancelledOrder() throws Exception {
        ResponseCreatedOrder o = order(CN, 6, 1);
        new InterfaceManager().getOrderModel().orderCancel(o.order_number).toBlocking().first();
        View all = page(0, "all", "订单编号：");
        search(all, o.order_number, "已取消");
        text(all, "删除订单").performClick();
        // Lets the confirmation dialog appear before its positive button is pressed.
        Start.settle(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Start.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // Once deleted, the searched list is empty and shows its empty hint.
        assertTrue(Start.until(() -> shows(all, "还没有相关订单哦~")));
    }
}
