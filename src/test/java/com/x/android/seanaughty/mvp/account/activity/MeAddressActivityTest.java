/*
 * Exercises the address list, the address edit screen and the area chooser against ShopServer,
 * reaching each screen through the helpers in LoginActivityTest. A finished child screen's result
 * reaches its parent only through result(), and the parent's list refreshes only after that. Tests
 * that need an account register a new customer first, so each starts with an empty address list;
 * the area tests need no login. The per-test teardown destroys the screens and logs out.
 */
package com.x.android.seanaughty.mvp.account.activity;

import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.close;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.error;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.newCustomer;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.open;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.pick;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.result;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.row;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.shows;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.started;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.tap;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ShopServer;

/** A14, A15: the address list with search, paging and delete, adding and editing an address, choosing its area. */
@RunWith(RobolectricTestRunner.class)
public class MeAddressActivityTest {

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    @After
    public void logout() {
        close();
        UserManager.getInstance().logout();
    }

    @Test
    public void addEditSearchAndDeleteAnAddress() throws Exception {
        newCustomer("secret1");
        Activity list = open(MeAddressActivity.class);
        tap(list, R.id.addAddress);
        Activity edit = open(started());
        tap(edit, R.id.commit);
        // Each commit reports only the first failing field, in the order name, phone, detailed
        // address.
        assertEquals("收货人不能为空", error(edit, R.id.name));
        type(edit, R.id.name, "李雷");
        type(edit, R.id.phone, "12");
        tap(edit, R.id.commit);
        assertEquals("请输入正确的手机号", error(edit, R.id.phone));
        type(edit, R.id.phone, "13800138000");
        tap(edit, R.id.commit);
        assertEquals("详细的地址不能为空", error(edit, R.id.address));
        type(edit, R.id.address, "科技园路2号");
        type(edit, R.id.idCard, "440301199001011234");

        tap(edit, R.id.area);
        Activity city = open(started());
        // Each pick waits for its level to load, so province, city and district are chosen in that
        // order.
        pick(city, "广东省");
        pick(city, "深圳市");
        pick(city, "南山区");
        // The chooser sets RESULT_OK and finishes after the district, the third level.
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        result(city, edit);
        // The three chosen names are joined with single spaces.
        assertEquals("广东省 深圳市 南山区", ((TextView) edit.findViewById(R.id.area)).getText().toString());

        tap(edit, R.id.commit);
        assertTrue(Start.until(edit::isFinishing));
        result(edit, list);
        // The phone keeps its first and last four digits, 1380 and 8000, and the 18-character id
        // card keeps 4403 and 1234 with ten stars between; the fields are separated by two spaces.
        assertTrue(Start.until(() -> shows(list, "李雷  1380***8000  4403**********1234")));
        assertTrue(shows(list, "广东省 深圳市 南山区 科技园路2号"));

        // Finds the row by the name and taps that row's own edit button.
        row(list.getWindow().getDecorView(), "李雷").findViewById(R.id.edit).performClick();
        Activity again = open(started());
        assertEquals("科技园路2号", ((TextView) again.findViewById(R.id.address)).getText().toString());
        type(again, R.id.address, "科技园路3号");
        tap(again, R.id.commit);
        assertTrue(Start.until(again::isFinishing));
        result(again, list);
        assertTrue(Start.until(() -> shows(list, "南山区 科技园路3号")));

        // The address lies in Guangdong, so a search for "北京" hides the row; a second tap with the
        // text unchanged brings it back.
        type(list, R.id.searchContent, "北京");
        tap(list, R.id.search);
        assertTrue(Start.until(() -> !shows(list, "李雷")));
        tap(list, R.id.search);
        assertTrue(Start.until(() -> shows(list, "李雷")));
        row(list.getWindow().getDecorView(), "李雷").findViewById(R.id.del).performClick();
        assertTrue(Start.until(() -> !shows(list, "李雷")));
        // Asks the server for page 1 with no filter, confirming that deletion reached the server
        // and not just the list.
        assertEquals(0, new InterfaceManager().getUserModel().getAddressList(1, 10, null).toBlocking().first().data.rows.size());
    }

    @Test
    public void theListLoadsTheNextPageAtItsLastRow() throws Exception {
        newCustomer("secret1");
        UserInterface api = new InterfaceManager().getUserModel();
        // Twelve addresses against a page of ten: the first load shows ten, and reaching row index
        // 9, the last, loads the other two.
        for (int i = 1; i <= 12; i++)
            api.addAddress("收货人" + i, "13800138000", "地址" + i, null, null, null, null).toBlocking().first();
        Activity list = open(MeAddressActivity.class);
        RecyclerView rows = list.findViewById(R.id.list);
        assertTrue(Start.until(() -> rows.getAdapter().getItemCount() == 10));
        rows.scrollToPosition(9);
        assertTrue(Start.until(() -> rows.getAdapter().getItemCount() == 12));
    }

    @Test
    public void backFromTheAreaScreenGivesProvinceAndCityOnly() throws Exception {
        Activity city = open(ChoiceCityActivity.class);
        pick(city, "广东省");
        pick(city, "深圳市");
        assertTrue(Start.until(() -> shows(city, "南山区")));
        // the province header steps back to the provinces
        city.findViewById(R.id.province).performClick();
        // Stepping back to the provinces hides the city header.
        assertEquals(View.GONE, city.findViewById(R.id.city).getVisibility());
        pick(city, "广东省");
        pick(city, "广州市");
        assertTrue(Start.until(() -> shows(city, "天河区")));
        ((ViewGroup) city.findViewById(R.id.titleBar)).getChildAt(0).performClick();
        assertTrue(city.isFinishing());
        Intent data = shadowOf(city).getResultIntent();
        assertEquals("广东省", data.getStringExtra("province"));
        assertEquals("广州市", data.getStringExtra("city"));
        assertNull(data.getStringExtra("area"));
    }

    @Test
    public void aProvinceTappedBeforeTheCitiesCameIsStillAProvinceAndDropsTheEarlierCity() throws Exception {
        Activity city = open(ChoiceCityActivity.class);
        pick(city, "广东省");
        pick(city, "深圳市");
        assertTrue(Start.until(() -> shows(city, "南山区")));
        TextView province = city.findViewById(R.id.province);
        province.performClick();
        assertTrue(Start.until(() -> shows(city, "浙江省")));
        // on a slow network the first province's cities have not come when the second one is tapped
        row(city.getWindow().getDecorView(), "广东省").performClick();
        row(city.getWindow().getDecorView(), "浙江省").performClick();
        assertTrue(Start.until(() -> shows(city, "杭州市")));
        assertEquals("浙江省", province.getText().toString());
        assertEquals(View.GONE, city.findViewById(R.id.city).getVisibility());
        ((ViewGroup) city.findViewById(R.id.titleBar)).getChildAt(0).performClick();
        Intent data = shadowOf(city).getResultIntent();
        assertEquals("浙江省", data.getStringExtra("province"));
        // The dropped city comes back as an empty string, not null as the missing area does in the
        // test above.
        assertEquals("", data.getStringExtra("city"));
    }
}
