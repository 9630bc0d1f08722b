/*
 * Shows a full-screen splash image for two seconds, then opens the main screen, stacking the
 * advertising screen on top unless the ad was closed within the last hour. If the launch came from
 * a customer-service notification, the Unicorn chat also opens.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.mvp.common.activity.AdvertisingActivity;
import com.x.android.seanaughty.mvp.common.activity.MainActivity;
import com.x.android.seanaughty.util.SaveUtil;

public class LauncherActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView iv = new ImageView(this);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(R.drawable.launcher);
        setContentView(iv);

        boolean notifyLaunch = getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN");
        // The notification flag is captured just above, then the intent is swapped for an empty
        // one so a later getIntent() no longer carries that extra.
        setIntent(new Intent());
        iv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash the user left with back opens nothing.
                if (isFinishing())
                    return;
                //根据广告的关闭时间，判断是否显示广告
                Object lastCloseTime = SaveUtil.getFromSp(LauncherActivity.this, MainActivity.SP_CLOSE_TIME);
                // The window is one hour (3600 * 1000 = 3,600,000 ms): an ad closed 30 minutes ago
                // opens only MainActivity, while one closed two hours ago, or never saved, also
                // shows the ad.
                if (lastCloseTime != null && ((Long) lastCloseTime + 3600 * 1000) > System.currentTimeMillis()) {
                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                } else {
                    // The advertising screen sits above MainActivity in the back stack, so leaving
                    // it lands on the main screen.
                    startActivities(new Intent[]{
                            new Intent(LauncherActivity.this, MainActivity.class),
                            new Intent(LauncherActivity.this, AdvertisingActivity.class)
                    });
                }
                if (notifyLaunch) {
                    Unicorn.openServiceActivity(LauncherActivity.this, "客服", new ConsultSource("主页面", "主页面", "null"));
                }
                // Finishing removes the splash so back never returns to it.
                finish();
            }
        }, 2000);
    }
}
