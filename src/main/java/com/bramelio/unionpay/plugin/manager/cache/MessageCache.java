/*
 * Holds the state of one payment call in a single process-wide instance. That state is the
 * merchant's Activity and Context, the request parameters, the result receiver, the loading
 * dialog, the order number, device info and a set of boolean progress flags. Callers write fields
 * through setters, many of which return the instance so calls can be chained, and read them from
 * anywhere via getInstance(). clearAll() resets the per-request flags and parameters.
 * onActivityDestroy() drops the Android references and per-order strings and also empties
 * SoManager's context, so both need setContext again before further use.
 */
package com.bramelio.unionpay.plugin.manager.cache;

import android.app.Activity;
import android.content.Context;

import com.bramelio.unionpay.plugin.manager.route.dto.RequestParams;
import com.bramelio.unionpay.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.unionpay.plugin.manager.so.SoManager;
import com.bramelio.unionpay.plugin.views.DefaultLoadingDialog;

/**
 * 消息缓存类
 */
public class MessageCache {

    /**
     * Private so the only instance is the one built in SingletonHolder.
     */
    private MessageCache() {
    }

    /**
     * The JVM initialises the holder class on the first call here, so the instance is created
     * lazily and exactly once, even when several threads call at the same time.
     */
    public static MessageCache getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static MessageCache instance = new MessageCache();
    }

    /**
     * Each flag starts false. clearAll() returns this one and the four validation flags below to
     * false. isUsePreSignTools, isSoLibraryLoaded and isStartPlugin keep their values through both
     * clearAll() and onActivityDestroy().
     */
    private boolean isMainThread = false;

    /**
     * 标识是否使用预签名工具
     */
    private boolean isUsePreSignTools = false;

    /**
     * 标识是否解析所需的参数及验证参数合法性完成
     */
    private boolean isAddAllPermission = false;

    /**
     * 是否完成必要参数添加
     */
    private boolean isAddMustRequestParams = false;

    /**
     * 标识是否是合法的支付渠道参数
     */
    private boolean isLegalPayChannelType = false;

    /**
     * 标识插件是否支持商户选择的支付方式
     */
    private boolean isPluginSupportPayChannelType = false;

    /**
     * 标识是否已经成功加载平台so库
     */
    private boolean isSoLibraryLoaded = false;

    /**
     * 标识是否已经开启插件
     */
    private boolean isStartPlugin = false;

    /**
     * 支付参数
     */
    private RequestParams requestParams;

    /**
     * 结果接收对象
     */
    private ReceivePayResult receiver;

    /**
     * 当前上下文
     */
    private Context context;

    /**
     * 商户调用的当前Activity
     */
    private Activity activity;

    /**
     * onActivityDestroy() only drops this reference and does not dismiss the dialog, so any
     * dismissal has to happen before that call.
     */
    private DefaultLoadingDialog loading;

    /**
     * 一次行为对应的唯一订单号
     */
    private String mhtOrderNo;

    /**
     * 机器配置信息
     */
    private String deviceInfo;

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public boolean isStartPlugin() {
        return isStartPlugin;
    }

    public void setStartPlugin(boolean isStartPlugin) {
        this.isStartPlugin = isStartPlugin;
    }

    public DefaultLoadingDialog getLoading() {
        return loading;
    }

    public void setLoading(DefaultLoadingDialog loading) {
        this.loading = loading;
    }

    public String getMhtOrderNo() {
        return mhtOrderNo;
    }

    public void setMhtOrderNo(String mhtOrderNo) {
        this.mhtOrderNo = mhtOrderNo;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Neither reset method touches this flag, and a native library stays loaded for the life of
     * the process, so the flag can still read true after the Activity is gone.
     */
    public boolean isSoLibraryLoaded() {
        return isSoLibraryLoaded;
    }

    public boolean isUsePreSignTools() {
        return isUsePreSignTools;
    }

    public void setUsePreSignToolsFlag(boolean usePreSignTools) {
        isUsePreSignTools = usePreSignTools;
    }

    /**
     * 标识已经加载平台so库或全新加载so库
     * 
     * @param isLoad
     */
    public MessageCache setIsSoLibraryLoaded(boolean isLoad) {
        isSoLibraryLoaded = isLoad;
        return this;
    }

    /**
     * 返回应答接收对象
     */
    public ReceivePayResult getMerchantCallResultReceive() {
        return receiver;
    }

    /**
     * 设置接收类
     * 
     * @param receiver
     */
    public MessageCache setMerchantCallResultReceive(ReceivePayResult receiver) {
        // Neither clearAll() nor onActivityDestroy() clears the receiver, so it stays set until it
        // is replaced here.
        this.receiver = receiver;
        return this;
    }

    /**
     * 获取当前上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 设置当前上下文
     * 
     * @param context
     */
    public MessageCache setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * 获取商户调用的当前Activity
     */
    public Activity getMerchantActivity() {
        return activity;
    }

    /**
     * 设置商户调用的当前Activity
     * 
     * @param activity
     */
    public MessageCache setMerchantActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public boolean isMainThread() {
        return isMainThread;
    }

    public MessageCache setMainThreadFlag(boolean isMainThread) {
        this.isMainThread = isMainThread;
        return this;
    }

    public boolean isAddAllPermission() {
        return isAddAllPermission;
    }

    public MessageCache setAddAllPermissionFlag(boolean isAddAllPermission) {
        this.isAddAllPermission = isAddAllPermission;
        return this;
    }

    public boolean isAddMustRequestParams() {
        return isAddMustRequestParams;
    }

    public MessageCache setAddMustRequestParamsFlag(boolean isAddMustRequestParams) {
        this.isAddMustRequestParams = isAddMustRequestParams;
        return this;
    }

    public boolean isLegalPayChannelType() {
        return isLegalPayChannelType;
    }

    public MessageCache setLegalPayChannelTypeFlag(boolean isLegalPayChannelType) {
        this.isLegalPayChannelType = isLegalPayChannelType;
        return this;
    }

    public boolean isPluginSupportPayChannelType() {
        return isPluginSupportPayChannelType;
    }

    public MessageCache setPluginSupportPayChannelTypeFlag(boolean isPluginSupportPayChannelType) {
        this.isPluginSupportPayChannelType = isPluginSupportPayChannelType;
        return this;
    }

    /**
     * Resets per-request validation state between payments. Five flags go back to false and the
     * parameters are dropped, while the receiver, Activity, Context, order number and device info
     * are left as they are.
     */
    public void clearAll() {
        this.isMainThread = false;
        this.isAddAllPermission = false;
        this.isAddMustRequestParams = false;
        this.isLegalPayChannelType = false;
        this.isPluginSupportPayChannelType = false;
        this.requestParams = null;

        // System.gc() only asks the VM for a collection, and nothing here depends on it actually
        // running.
        System.gc();
    }

    /**
     * Nulling the Activity, Context and dialog stops this long-lived singleton from keeping the
     * destroyed screen reachable, and SoManager's context is cleared for the same reason.
     */
    public void onActivityDestroy() {
        this.activity = null;
        this.context = null;
        this.deviceInfo = null;
        this.mhtOrderNo = null;
        this.requestParams = null;
        this.loading = null;
        // After this, SoManager.setContext must be called again before loadSoLibrary, because its
        // asset lookup reads that context.
        SoManager.getInstance().clear();
        System.gc();
    }

    @Override
    public String toString() {
        // Reports only these four flags.
        StringBuilder sb = new StringBuilder();
        sb.append("isMainThread=").append(isMainThread);
        sb.append("isAddAllPermission=").append(isAddAllPermission);
        sb.append("isLegalPayChannelType=").append(isLegalPayChannelType);
        sb.append("isPluginSupportPayChannelType=").append(isPluginSupportPayChannelType);
        return sb.toString();
    }
}
