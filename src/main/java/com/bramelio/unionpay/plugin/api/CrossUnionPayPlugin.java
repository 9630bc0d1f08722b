/*
 * Public merchant entry point, reached through a lazily created singleton. Both pay overloads
 * store the calling Activity in MessageCache and hand the parameters to a fresh IPPlugin. That
 * plugin validates the environment and, if validation passes, starts the payment. Merchants
 * register the result callback with setCallResultReceiver and may fetch a shared loading dialog,
 * which pay passes to the plugin. onActivityDestroy delegates to MessageCache and drops that
 * dialog.
 */
package com.bramelio.unionpay.plugin.api;

import android.app.Activity;
import android.widget.Toast;

import com.bramelio.unionpay.plugin.core.env.CrashHandler;
import com.bramelio.unionpay.plugin.manager.cache.MessageCache;
import com.bramelio.unionpay.plugin.manager.route.dto.RequestParams;
import com.bramelio.unionpay.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.unionpay.plugin.utils.PreSignMessageUtil;
import com.bramelio.unionpay.plugin.views.DefaultLoadingDialog;
import com.bramelio.unionpay.plugin.views.BramelioLoading;
import com.bramelio.unionpay.plugin.views.ToastBuilder;

/**
 * 插件主入口类，对外调用入口
 *
 */
public class CrossUnionPayPlugin {
	/**
	 * Shared dialog: created by getDefaultLoading, passed to each IPPlugin in pay, reset to null
	 * by onActivityDestroy.
	 */
	private BramelioLoading loading = null;
	/**
	 * The JVM initializes this holder, and so the instance, only on the first getInstance call,
	 * giving lazy creation without explicit locking.
	 */
	private  static class SingletonHolder {
		private static final CrossUnionPayPlugin instance = new CrossUnionPayPlugin();
	}
	public static CrossUnionPayPlugin getInstance(){
		return CrossUnionPayPlugin.SingletonHolder.instance;
	}

	/**
	 * 外部传入预签名信息入口，插件初始化点
	 * @param msg
	 * @param activity
	 */
	public void pay(PreSignMessageUtil msg, Activity activity){
		MessageCache messageCache = MessageCache.getInstance();
		try {
			// Calls are ignored while MessageCache reports a run as started; IPPlugin.runPlugin
			// sets that flag and failed checks clear it.
			if (!messageCache.isStartPlugin()) {
				if (msg == null) {
					// Uses the context cached by an earlier call, since the activity argument is
					// stored only on the non-null path.
					new ToastBuilder(messageCache.getContext()).setText("请传入插件支付参数").setDuration(Toast.LENGTH_LONG).create().show();
					if(loading!=null){
						loading.dismiss();
					}
				} else {
					messageCache.setMerchantActivity(activity);
					messageCache.setContext(activity);
					IPPlugin<PreSignMessageUtil> plugin = new IPPlugin<PreSignMessageUtil>();
					plugin.setLoading(loading);
					// checkEnv reports most failures with its own toast, so only the dialog is
					// dismissed here.
					if (plugin.checkEnv(messageCache.getContext(), msg)) {
						plugin.runPlugin();
					}else {
						if (loading != null) {
							loading.dismiss();
						}
					}
				}
			}
		}catch (Exception e){
			// An Exception is printed and handed to CrashHandler instead of reaching the
			// merchant's calling code.
			e.printStackTrace();
			CrashHandler.uncaughtException(Thread.currentThread(),e);

		}

	}

	/**
	 * 外部传入请求参数信息入口，插件初始化点
	 * @param msg
	 * @param activity
	 */
	public void pay(RequestParams msg, Activity activity){
		MessageCache messageCache = MessageCache.getInstance();
		try {
			if (!messageCache.isStartPlugin()) {
				if (msg == null) {
					new ToastBuilder(messageCache.getContext()).setText("请传入插件支付参数").setDuration(Toast.LENGTH_LONG).create().show();
					if(loading!=null){
						loading.dismiss();
					}
				} else {
					messageCache.setMerchantActivity(activity);
					messageCache.setContext(activity);
					IPPlugin<RequestParams> plugin = new IPPlugin<RequestParams>();
					plugin.setLoading(loading);
					if (plugin.checkEnv(messageCache.getContext(), msg)) {
						plugin.runPlugin();
					}else {
						if (loading != null) {
							loading.dismiss();
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			CrashHandler.uncaughtException(Thread.currentThread(),e);
		}
	}

	/**
	 * 设置插件交易结果回调接收
	 * @param receivePayResult
	 * @return CrossUnionPayPlugin，为构建加载loading界面提供便捷调用
	 */
	public CrossUnionPayPlugin setCallResultReceiver(ReceivePayResult receivePayResult){
		MessageCache.getInstance().setMerchantCallResultReceive(receivePayResult);
		return this;
	}

	/**
	 * Builds the dialog once; later calls return the same instance even for a different Activity,
	 * until onActivityDestroy resets it.
	 */
	public BramelioLoading getDefaultLoading(Activity activity){
		if (this.loading==null){
			loading=new DefaultLoadingDialog(activity);
		}
		return loading;
	}

	/**
	 * Call when the merchant Activity is destroyed, so the next getDefaultLoading builds a dialog
	 * on the new Activity.
	 */
	public void onActivityDestroy(){
		MessageCache.getInstance().onActivityDestroy();
		this.loading=null;

	}



}
