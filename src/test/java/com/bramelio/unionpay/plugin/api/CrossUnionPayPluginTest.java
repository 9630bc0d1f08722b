/*
 * Robolectric tests that drive the CrossUnionPayPlugin singleton through its public pay calls
 * against the stub PayGateway. The gateway is started once before the plugin's configuration is
 * read. Each test then builds a plain Activity and resets debug mode and environment on the
 * singleton. The test class registers itself as the result receiver and collects results in a
 * list. Helpers pump the main looper until a result or an expected side effect appears.
 */
package com.bramelio.unionpay.plugin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Looper;

import com.bramelio.unionpay.plugin.conf.PluginConfig;
import com.bramelio.unionpay.plugin.manager.cache.MessageCache;
import com.bramelio.unionpay.plugin.manager.route.dto.RequestParams;
import com.bramelio.unionpay.plugin.manager.route.dto.ResponseParams;
import com.bramelio.unionpay.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.unionpay.plugin.utils.PreSignMessageUtil;
import com.x.android.seanaughty.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.PayGateway;

/** The plugin's public calls as OrderPayActivity makes them, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CrossUnionPayPluginTest implements ReceivePayResult {
    /**
     * Filled by onBramelioTransResult and drained oldest-first by awaitResult, so each assertion
     * reads results in arrival order.
     */
    private final List<ResponseParams> results = new ArrayList<>();
    /**
     * Rebuilt in setUp for every test. The corrupt-library test replaces it with its own activity
     * subclass.
     */
    private Activity activity;

    @BeforeClass
    public static void startGateway() throws Exception {
        PayGateway.start(); // before PluginConfig reads its constants
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reapplied before every test because the plugin is a singleton and keeps settings between
        // tests.
        PluginConfig.configDebugMode(true, false, 0);
        PluginConfig.configBramelioEnv(PluginConfig.BramelioEnv.ReleaseCn);
    }

    @Override
    public void onBramelioTransResult(ResponseParams params) {
        results.add(params);
    }

    @Test
    public void unpaidOrderFailsWithTheGatewaysCodeAndAPayAfterAResultRunsAgain() throws Exception {
        // This order number is never passed to PayGateway.approve, so the gateway answers with its
        // unpaid code.
        PreSignMessageUtil util = order("alipay", "NO-UNPAID");
        pay(util);
        ResponseParams result = awaitResult();
        assertEquals("01", result.respCode);
        assertEquals("UNPAID", result.errorCode);
        assertEquals("订单未支付", result.respMsg);
        // Confirms the signature computed in pay() reached the gateway unchanged in the order
        // body.
        assertTrue(PayGateway.lastOrder().contains("\"mhtSignature\":\"" + util.mhtSignature + "\""));

        RequestParams params = new RequestParams();
        // Copies each public RequestParams field from the PreSignMessageUtil field of the same
        // name, so the second call reuses the signed order through the RequestParams overload.
        // getField throws if RequestParams gains a field PreSignMessageUtil lacks.
        for (Field field : RequestParams.class.getFields()) {
            field.set(params, PreSignMessageUtil.class.getField(field.getName()).get(util));
        }
        // Set after the copy, so they override the copied values. The new order number shows this
        // request was sent afresh.
        params.funcode = "SDK001";
        params.mhtOrderNo = "NO-PARAMS";
        CrossUnionPayPlugin.getInstance().setCallResultReceiver(this).pay(params, activity);
        assertEquals("UNPAID", awaitResult().errorCode);
        assertTrue(PayGateway.lastOrder().contains("\"mhtOrderNo\":\"NO-PARAMS\""));
    }

    @Test
    public void approvedAlipayOrderEndsInTheSdksAnswer() throws Exception {
        PayGateway.approve("NO-ALIPAY");
        pay(order("alipay", "NO-ALIPAY"));
        ResponseParams result = awaitResult(); // payV2 answers 5000 under Robolectric
        assertEquals("01", result.respCode);
        assertEquals("PE010", result.errorCode);
    }

    @Test
    public void approvedWechatOrderOpensTheEntryActivityAndFailsWithoutWechat() throws Exception {
        PayGateway.approve("NO-WECHAT");
        pay(order("wechat", "NO-WECHAT"));
        // A wechat payment hands over by starting an activity rather than returning a result, so
        // the loop waits for that start.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("payVoucher").contains("package=Sign=WXPay"));

        // Launching the entry activity here plays the part of WeChat starting it. It then reports
        // a failure result and finishes itself.
        ActivityController<WXPayEntryActivity> wx = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        ResponseParams result = awaitResult();
        assertEquals("01", result.respCode);
        assertEquals("PE007", result.errorCode);
        assertTrue(wx.get().isFinishing());
    }

    @Test
    public void missingRequiredFieldShowsTheToastAndSendsNothing() throws Exception {
        PreSignMessageUtil util = order("alipay", "NO-MISSING");
        // Clearing one required field must stop the pay before anything is sent.
        util.mhtOrderAmt = null;
        pay(util);
        assertEquals("请传入必传参数后重试", ShadowToast.getTextOfLatestToast());
        // The sleep and looper pump give any background work time to post back, so an empty result
        // list really means nothing was delivered.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        // String.valueOf keeps the check working if lastOrder returns null.
        assertFalse(String.valueOf(PayGateway.lastOrder()).contains("NO-MISSING"));
    }

    @Test
    public void theDefaultLoadingShowsWhileAPayRunsAndTheActivitysEndClearsIt() throws Exception {
        CrossUnionPayPlugin plugin = CrossUnionPayPlugin.getInstance();
        // The dialog is fetched before pay so the same instance can be checked before and after
        // the result.
        Dialog loading = (Dialog) plugin.getDefaultLoading(activity);
        pay(order("alipay", "NO-LOADING"));
        assertTrue(loading.isShowing());
        awaitResult();
        assertFalse(loading.isShowing());
        // onActivityDestroy clears the cached merchant activity, which is why the next
        // getDefaultLoading returns a different dialog.
        plugin.onActivityDestroy();
        assertNull(MessageCache.getInstance().getMerchantActivity());
        assertNotSame(loading, plugin.getDefaultLoading(activity));
        // Releases the dialog created by the assertion above, so it does not carry into later
        // tests.
        plugin.onActivityDestroy();
    }

    @Test
    public void aNotifyUrlThatFailsToDecodeStopsThePayBeforeItStarts() throws Exception {
        CrossUnionPayPlugin plugin = CrossUnionPayPlugin.getInstance();
        Dialog loading = (Dialog) plugin.getDefaultLoading(activity);
        PreSignMessageUtil util = order("alipay", "NO-PERCENT");
        // A "%" with no two hex digits after it cannot be decoded. The test expects the pay to
        // stop before the loading dialog appears.
        util.notifyUrl = "http://127.0.0.1/notify?off=5%";
        pay(util);
        assertFalse(loading.isShowing());
        plugin.onActivityDestroy();
    }

    /** An activity whose assets hold a library for this ABI that is no library at all. */
    public static class CorruptLibraryActivity extends Activity {
        /**
         * Static because Robolectric constructs the activity itself. The field must be set before
         * buildActivity.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    @Test
    public void aCorruptLibraryInTheAssetsFailsThePayWithTheLoadToast() throws Exception {
        File apk = new File(System.getProperty("java.io.tmpdir"), "corrupt-library.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            // The entry is placed under the running ABI, so the plugin finds a library file but
            // cannot load its contents.
            out.putNextEntry(new ZipEntry("assets/so/" + Build.CPU_ABI + "/libcross_unionpay_plugin.so"));
            out.write("not a library".getBytes("UTF-8"));
        }
        CorruptLibraryActivity.assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        activity = Robolectric.buildActivity(CorruptLibraryActivity.class).setup().get();
        // Clears the loaded flag so the plugin attempts the load again instead of skipping it.
        MessageCache.getInstance().setIsSoLibraryLoaded(false); // as in a new process
        pay(order("alipay", "NO-CORRUPT"));
        assertEquals("加载动态库失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds an order with every required field filled in. Tests change single fields to trigger a
     * particular failure.
     */
    private PreSignMessageUtil order(String channel, String orderNo) {
        PreSignMessageUtil util = new PreSignMessageUtil();
        util.appId = "wx-test-app";
        util.mhtOrderNo = orderNo;
        util.mhtOrderType = "01";
        util.mhtOrderName = "海外购订单";
        util.mhtCurrencyType = "156";
        util.mhtAmtCurrFlag = "1";
        util.mhtOrderAmt = "1990";
        util.mhtOrderDetail = "奶粉 x1";
        util.mhtOrderTimeOut = "3600";
        util.mhtOrderStartTime = "20240101120000";
        util.notifyUrl = "http://127.0.0.1/notify";
        util.mhtCharset = "UTF-8";
        util.payChannelType = channel;
        util.mhtSignType = "MD5";
        util.deviceType = "01";
        return util;
    }

    /** OrderPayActivity's steps: pre-sign string, MD5 signature, pay on the main thread. */
    private void pay(PreSignMessageUtil util) throws Exception {
        String preSignStr = util.generatePreSignMessage();
        // The signature is the MD5 of the pre-sign string joined with "&" to the MD5 of the app
        // key, both as lowercase hex.
        util.mhtSignature = md5(preSignStr + "&" + md5("YOUR_PAY_APP_KEY"));
        CrossUnionPayPlugin.getInstance().setCallResultReceiver(this).pay(util, activity);
    }

    private ResponseParams awaitResult() throws InterruptedException {
        idleUntil(() -> !results.isEmpty());
        // idleUntil gives up silently, so this assertion turns a timeout into a clear failure.
        assertFalse("no result reached the receiver", results.isEmpty());
        return results.remove(0);
    }

    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of pump-then-sleep, roughly 3 seconds, returning early once the
        // condition holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // Signum 1 reads the digest as unsigned, and %032x pads leading zeros, so every result is
        // 32 lowercase hex characters.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
