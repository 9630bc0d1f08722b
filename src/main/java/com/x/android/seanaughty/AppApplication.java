/*
 * Starts the app's global services in order and keeps a list of every live activity through
 * lifecycle callbacks, so closeActsButThis can finish all screens but one from anywhere. The list
 * is only touched on the main thread: the callbacks run there and the close request is posted
 * there.
 */
package com.x.android.seanaughty;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.qiyukf.unicorn.api.Unicorn;
import com.x.android.seanaughty.dao.GreenDaoManager;
import com.x.android.seanaughty.util.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class AppApplication extends Application {
    /**
     * 七鱼客服的AppKey(代码中没有, 此为占位值)
     */
    private static final String QIYU_APP_KEY = "YOUR_QIYU_APP_KEY";

    /**
     * Activities in creation order; added in onActivityCreated and removed in onActivityDestroyed.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // 其余初始化都通过ContextHolder取Context, 必须最先设置
        ContextHolder.init(this);
        // Opens the database now, so the first DAO access does not pay for it.
        GreenDaoManager.init(this);
        Unicorn.init(this, QIYU_APP_KEY);
        JPushInterface.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    /**
     * 关闭除keep类型以外的所有Activity 可在任何线程调用(例如WebView的JS回调), 在主线程执行
     */
    public void closeActsButThis(final Class<?> keep) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Loops over a snapshot, so list changes caused by the finishes cannot disturb the
                // iteration.
                for (Activity activity : new ArrayList<>(mActivities)) {
                    // isInstance also matches subclasses: passing BaseActivity keeps every
                    // activity derived from it.
                    if (!keep.isInstance(activity))
                        activity.finish();
                }
            }
        });
    }
}
