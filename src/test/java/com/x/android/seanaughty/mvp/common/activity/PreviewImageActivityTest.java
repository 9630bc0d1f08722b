/*
 * Drives a signed-in shopper from an order's detail screen to the full-screen shipment photo and
 * back out. An order with a shipPhotoUrl is taken from the ShopServer's first page of orders, and
 * its id goes into the detail screen's intent. The intent that tapping realPicture starts must
 * carry that same URL before it is opened itself, and tapping the loaded image must finish the
 * preview.
 */
package com.x.android.seanaughty.mvp.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;


import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseOrder;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.order.activity.OrderDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ShopServer;

/** S11: a shipment photo full screen, from the order detail. */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageActivityTest {

    @BeforeClass
    public static void server() {
        // Resets the ShopServer once, before any test in this class runs.
        ShopServer.reset();
    }

    @After
    public void logout() {
        // Ends the session after each test so the next test's login starts fresh.
        UserManager.getInstance().logout();
    }

    @Test
    public void theShippedPhotoOfAnOrderOpensFullScreenAndATapClosesIt() throws Exception {
        Start.login();
        ResponseOrder shipped = null;
        // Keeps the last order on the first page of up to 10 that has a photo URL, since the loop
        // does not stop at the first match.
        for (ResponseOrder o : new InterfaceManager().getOrderModel().getOrderList(null, 1, 10, null).toBlocking().first().data.rows)
            if (o.shipPhotoUrl != null)
                shipped = o;
        Activity detail = Start.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra(OrderDetailActivity.ARG_STR_ORDER_ID, String.valueOf(shipped.id)));
        // Waits for the loaded detail to show realPicture; Start.next then returns the intent its
        // click starts.
        assertTrue(Start.until(detail.findViewById(R.id.realPicture)::isShown));
        detail.findViewById(R.id.realPicture).performClick();
        Intent preview = Start.next();
        assertEquals(shipped.shipPhotoUrl, preview.getStringExtra("imageUrl"));

        Activity a = Start.open(preview);
        ImageView image = a.findViewById(R.id.image);
        // The image is clicked only after a drawable is set, that is once the photo has loaded.
        assertTrue(Start.until(() -> image.getDrawable() != null));
        image.performClick();
        assertTrue(a.isFinishing());
    }
}
