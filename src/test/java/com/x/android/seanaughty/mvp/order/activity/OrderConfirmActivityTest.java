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
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.mvp.common.activity.MainActivity;
import com.x.android.seanaughty.mvp.order.Orders;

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

/** O7: checking out the cart on the confirm screen, up to the created orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderConfirmActivityTest {
    static final String MILK = "爱他美白金版婴儿奶粉1段 900g", VITC = "Swisse维生素C泡腾片 20片";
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
        main = Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.shoppingCart).performClick();
        assertTrue(waitFor(main, MILK));
        TextView commit = main.findViewById(R.id.cartLayout).findViewById(R.id.commit);
        for (String name : untick) {
            String before = commit.getText().toString();
            row(main, name).findViewById(R.id.checkbox).performClick();
            assertTrue(Start.until(() -> !before.equals(commit.getText().toString())));
        }
        commit.performClick();
        Intent next = Start.next();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        Activity confirm = Start.open(next);
        Start.settle(100);
        return confirm;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a button that opens a picker for a result, taps the picker's rows (and its commit), and hands its result back. */
    static Activity pick(Activity a, int button, String shown, String... taps) throws Exception {
        a.findViewById(button).performClick();
        Intent intent = Start.next();
        Activity picker = Start.open(intent);
        assertTrue(waitFor(picker, shown));
        for (String tap : taps) {
            assertTrue(waitFor(picker, tap));
            row(picker, tap).performClick();
            Start.settle(200);
        }
        if (!picker.isFinishing())
            picker.findViewById(R.id.commit).performClick();
        shadowOf(a).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Start.settle(100);
        return picker;
    }

    @Test
    public void createsAnUnpaidOrderOfTheSelectedProductAndKeepsTheOtherInTheCart() throws Exception {
        cart(NZ, 1, 1, CN, 6, 2);
        Activity confirm = checkout(VITC);
        assertTrue(waitFor(confirm, MILK));
        assertFalse(shows(confirm, VITC));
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
        assertEquals(1, pay.getStringArrayListExtra("orderIds").size());
        // the cart reloads without the ordered product
        View cart = main.findViewById(R.id.cartLayout);
        assertTrue(Start.until(() -> !shows(cart, MILK) && shows(cart, VITC)));

        Activity orders = Start.open(new Intent(main, OrderActivity.class).putExtra("index", 1));
        assertTrue(waitFor(orders, "备注：周末送达"));
        assertTrue(String.join("|", Start.texts(row(orders, "备注：周末送达"))).contains("未付款"));
    }

    @Test
    public void takesReceiverAndSenderFromRecentListsAndTheAreaPickerAndSavesTheSender() throws Exception {
        cart(NZ, 1, 1, CN, 6, 1);
        Activity confirm = checkout();
        pick(confirm, R.id.recentReceiver, "张三", "张三");
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.name)).getText().toString());
        assertEquals("科技园路1号", ((TextView) confirm.findViewById(R.id.address)).getText().toString());
        assertEquals("广东省 深圳市 南山区", ((TextView) confirm.findViewById(R.id.area)).getText().toString());
        pick(confirm, R.id.area, "浙江省", "浙江省", "杭州市", "西湖区");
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
    public void asksForEachMissingReceiverFieldInTurnBeforeOrdering() throws Exception {
        cart(NZ, 1, 1);
        Activity confirm = checkout();
        String[] errors = {"请输入收货人姓名", "请输入收货人手机号", null, "请输入身份证号"};
        int[] fields = {R.id.name, R.id.phone, R.id.address, R.id.idCard};
        for (int i = 0; i < fields.length; i++) {
            confirm.findViewById(R.id.commit).performClick();
            Start.settle(100);
            EditText field = confirm.findViewById(fields[i]);
            assertEquals(errors[i] == null ? "请输入收货地址" : errors[i],
                    errors[i] == null ? ShadowToast.getTextOfLatestToast() : String.valueOf(field.getError()));
            field.setText("x");
        }
        assertNull(Start.next());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void rewardScreenShowsTheRedPacketOrTheFreeOrderAndClosesItself() throws Exception {
        // the extras the confirm screen sends once an order reports a red packet, or a free order
        Intent reward = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class).putExtra("orderNum", "NZH2401011001");
        Activity packet = Start.open(reward.putExtra("luckMoney", 5.5));
        assertTrue(waitFor(packet, "订单号：NZH2401011001"));
        assertTrue(shows(packet, "NZD $5.5"));
        assertFalse(packet.findViewById(R.id.freeHint).isShown());
        assertTrue(Start.until(packet::isFinishing));
        Activity free = Start.open(reward.putExtra("luckMoney", 0.0));
        assertTrue(waitFor(free, "此单免单啦！"));
        free.findViewById(android.R.id.content).performClick();
        assertTrue(free.isFinishing());
    }
}
