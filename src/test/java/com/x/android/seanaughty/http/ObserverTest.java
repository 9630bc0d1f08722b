/*
 * Feeds hand-made Result replies through Observable.just into DataObserver and EmptyObserver
 * subclasses that record their callbacks. Each case checks which callbacks and toasts a given kind
 * of reply produces.
 */
package com.x.android.seanaughty.http;

import static org.junit.Assert.assertEquals;

import com.x.android.seanaughty.bean.ModuleLife;
import com.x.android.seanaughty.bean.response.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ObserverTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds a one-item stream of a Result with the given code, message and data. In these tests
     * code 0 means success.
     */
    private static <T> Observable<Result<T>> reply(int code, String message, T data) {
        Result<T> result = new Result<>();
        result.code = code;
        result.message = message;
        result.data = data;
        return Observable.just(result);
    }

    /**
     * throwOnNull decides whether a success with null data reaches onDataCallback. With true only
     * onSessionComplete runs; with false the callback receives null.
     */
    private DataObserver<String> dataObserver(ModuleLife life, boolean throwOnNull) {
        return new DataObserver<String>(life, throwOnNull) {
            @Override
            protected void onDataCallback(String data) {
                calls.add("data " + data);
            }

            @Override
            public void onSessionComplete() {
                calls.add("complete");
            }
        };
    }

    @Test
    public void dataObserverOnSuccessErrorCodeNullDataAndEndedModule() {
        reply(0, null, "x").subscribe(dataObserver(new ModuleLife(), true));
        assertEquals(Arrays.asList("data x", "complete"), calls);

        calls.clear();
        reply(8, "手机号码有误", (String) null).subscribe(dataObserver(new ModuleLife(), true));
        assertEquals(Arrays.asList("complete"), calls);
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());

        calls.clear();
        reply(0, null, (String) null).subscribe(dataObserver(new ModuleLife(), true));
        assertEquals(Arrays.asList("complete"), calls);
        calls.clear();
        reply(0, null, (String) null).subscribe(dataObserver(new ModuleLife(), false));
        assertEquals(Arrays.asList("data null", "complete"), calls);

        calls.clear();
        ModuleLife ended = new ModuleLife();
        // A module marked destroyed gets no callbacks at all, whatever the reply.
        ended.flag = ModuleLife.LIFE_DESTROYED;
        reply(0, null, "x").subscribe(dataObserver(ended, true));
        reply(8, "不应显示", (String) null).subscribe(dataObserver(ended, true));
        assertEquals(Arrays.asList(), calls);
        // The latest toast is still the earlier message, so the destroyed module's error was never
        // shown.
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyObserverOnSuccessErrorCodeAndNoResult() {
        EmptyObserver observer = new EmptyObserver() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }
        };
        // On code 0, onSuccess runs without the data being looked at.
        reply(0, null, null).subscribe(observer);
        assertEquals(Arrays.asList("success"), calls);

        calls.clear();
        reply(3, "订单已取消", null).subscribe(observer);
        // The raw cast lets the stream emit a null Result, which must give neither a callback nor
        // a new toast.
        Observable.just((Result) null).subscribe(observer);
        assertEquals(Arrays.asList(), calls);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }
}
