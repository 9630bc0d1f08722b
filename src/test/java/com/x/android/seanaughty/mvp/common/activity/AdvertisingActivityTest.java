/*
 * Checks the advert screen started as the launcher starts it: open waits until the server's
 * adverts have loaded and the skip button shows. The skip label counts down the time left over all
 * adverts, and tapping the image opens the current advert's link only when it has one. Skipping,
 * or the countdown running out, finishes the screen.
 */
package com.x.android.seanaughty.mvp.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ShopServer;

/** S2: the server's adverts, 5 s each, counted down on the skip button. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingActivityTest {

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    /** The advert screen as the launcher starts it, once its adverts have come. */
    private static Activity open() throws Exception {
        Activity a = Start.open(new Intent(RuntimeEnvironment.getApplication(), AdvertisingActivity.class));
        assertTrue(Start.until(a.findViewById(R.id.skip)::isShown));
        return a;
    }

    @Test
    public void eachAdvertCountsDownAndATapOnOneWithALinkOpensIt() throws Exception {
        Activity a = open();
        TextView skip = a.findViewById(R.id.skip);
        // Two adverts of 5 s each give the starting count of 10.
        assertEquals("跳过 10", skip.getText().toString());
        // the first advert has no link
        a.findViewById(R.id.image).performClick();
        assertNull(Start.next());
        Start.settle(6000);
        // After 6 s the first advert has ended, so the label shows the second advert's remaining 1
        // to 5 seconds.
        assertTrue(skip.getText().toString().matches("跳过 [1-5]"));
        a.findViewById(R.id.image).performClick();
        Intent web = Start.next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ShopServer.start() + "/activity/spring", web.getStringExtra(WebViewActivity.ARG_STR_URL));
        // Opening a link also finishes the advert screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void skipOrTheCountdownsEndCloseIt() throws Exception {
        Activity a = open();
        a.findViewById(R.id.skip).performClick();
        assertTrue(a.isFinishing());
        Activity b = open();
        // 9 s is still inside the 10 s total, so the screen stays; 2.5 s more passes the end and
        // the screen finishes, with no intent left for Start.next.
        Start.settle(9000);
        assertFalse(b.isFinishing());
        Start.settle(2500);
        assertTrue(b.isFinishing());
        assertNull(Start.next());
    }
}
