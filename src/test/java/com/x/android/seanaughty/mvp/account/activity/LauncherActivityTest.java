/*
 * Opens the app through its launcher intent, waits out the splash and checks which screens it
 * started. Normally the advert sits above the main screen. Only the main screen opens when the
 * close time saved in shared preferences is a minute old. With the notification extra, the main
 * screen opens and a chat is opened as well.
 */
package com.x.android.seanaughty.mvp.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.mvp.common.activity.AdvertisingActivity;
import com.x.android.seanaughty.mvp.common.activity.MainActivity;
import com.x.android.seanaughty.util.SaveUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stub.ShopServer;

/** S1: opening the app from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * Filled by launch(). JUnit makes a new instance for each test, so the list starts empty every
     * time.
     */
    private final List<Intent> started = new ArrayList<>();

    @BeforeClass
    public static void server() {
        ShopServer.reset();
    }

    /** Taps the icon and waits out the splash; answers the screens it started, the top one first. */
    private List<String> launch() throws Exception {
        Start.open(Start.launcherIntent());
        Start.settle(2500);
        List<String> names = new ArrayList<>();
        for (Intent i = Start.next(); i != null; i = Start.next()) {
            started.add(i);
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void showsTheHomeTabFromTheServerWithTheAdvertOnTop() throws Exception {
        assertEquals(List.of(AdvertisingActivity.class.getName(), MainActivity.class.getName()), launch());
        // Index 1 is the main screen: it was started before the advert, so next() answered it
        // second.
        final Activity main = Start.open(started.get(1));
        assertTrue(Start.until(() -> Start.texts(main.getWindow().getDecorView()).contains("母婴用品")));
        final TextView skip = Start.open(started.get(0)).findViewById(R.id.skip);
        assertTrue(Start.until(skip::isShown));
        assertTrue(skip.getText().toString().startsWith("跳过 "));
    }

    @Test
    public void noAdvertWithinAnHourOfClosing() throws Exception {
        // A close one minute ago falls within the hour, so no advert is started.
        SaveUtil.saveToSp(RuntimeEnvironment.getApplication(), MainActivity.SP_CLOSE_TIME, System.currentTimeMillis() - 60 * 1000L);
        assertEquals(List.of(MainActivity.class.getName()), launch());
    }

    @Test
    public void fromACustomerServiceNotificationTheChatOpensOnTop() throws Exception {
        // A close time of now rules the advert out, leaving the main screen as the only next
        // screen to check.
        SaveUtil.saveToSp(RuntimeEnvironment.getApplication(), MainActivity.SP_CLOSE_TIME, System.currentTimeMillis());
        Start.open(Start.launcherIntent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", "1"));
        Start.settle(2500);
        assertEquals(MainActivity.class.getName(), Start.next().getComponent().getClassName());
        // the customer-service stand-in logs the chat it is asked to open
        assertTrue(ShadowLog.getLogsForTag("Unicorn").stream().anyMatch(l -> l.msg.equals("openServiceActivity 客服 主页面")));
    }
}
