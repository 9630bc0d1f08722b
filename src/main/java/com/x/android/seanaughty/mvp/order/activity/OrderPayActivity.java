/*
 * Shows the payment screen for the order ids passed in the launching Intent. It loads the offline
 * payment contacts and the settlement summary, then lets the user pick one payment route. The
 * three radio buttons and the offline list clear one another in their handlers, and the commit
 * button is shown only for the radio routes. Commit sends the order ids either to a third-party
 * channel or to the wallet. For a third-party channel, the server reply is signed and handed to
 * CrossUnionPayPlugin. For the wallet, a code from PayWalletVerifyDialog may be needed first.
 * Results arrive in onBramelioTransResult or the wallet observer, which post EventOrderRefresh on
 * success and close the screen.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bramelio.unionpay.plugin.api.CrossUnionPayPlugin;
import com.bramelio.unionpay.plugin.conf.PluginConfig;
import com.bramelio.unionpay.plugin.manager.route.dto.ResponseParams;
import com.bramelio.unionpay.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.unionpay.plugin.utils.PreSignMessageUtil;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventChangMainTab;
import com.x.android.seanaughty.bean.event.EventOrderRefresh;
import com.x.android.seanaughty.bean.response.ResponsePay;
import com.x.android.seanaughty.bean.response.ResponsePayInfo;
import com.x.android.seanaughty.bean.response.ResponsePayOfflineContact;
import com.x.android.seanaughty.bean.response.ResponseStatusPhone;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.OrderInterface;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.order.adapter.OrderPayOfflineAdapter;
import com.x.android.seanaughty.mvp.order.dialog.PayWalletVerifyDialog;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.Utils;
import com.x.android.seanaughty.widget.LinearDecoration;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements ReceivePayResult so that the payment plugin can deliver third-party outcomes to
 * onBramelioTransResult; payByThird registers this activity as the receiver before every pay call.
 */
@ContentView(R.layout.act_pay_order)
public class OrderPayActivity extends TitleBarActivity implements ReceivePayResult {

    /**
     * Intent extra holding an ArrayList of order id strings; requestSettlement, payByThird and
     * payByWallet each read it again from the Intent and iterate it directly, so callers must
     * supply it.
     */
    public static final String ARG_LIST_STR_ORDER_ID = "orderIds";
    /**
     * Intent extra that defaults to true when absent; false hides both the welcome text and the
     * order-number hint.
     */
    public static final String ARG_BOOL_SHOW_WELCOME = "showWelcome";

    @BindView(R.id.welcome)
    TextView mWelcome;
    @BindView(R.id.orderPayHint)
    TextView mOrderPayHint;
    @BindView(R.id.priceCount)
    TextView mPriceCount;
    @BindView(R.id.walletRemain)
    TextView mWalletRemain;
    @BindView(R.id.payByOffline)
    RecyclerView mPayByOfflineList;
    @BindView(R.id.wechatPay)
    RadioButton mWechatPay;
    @BindView(R.id.walletUnEnough)
    View mWalletUnEnough;
    @BindView(R.id.walletPay)
    RadioButton mWalletPay;
    @BindView(R.id.alipay)
    RadioButton mAlipay;
    @BindView(R.id.commit)
    Button mCommit;
    @BindView(R.id.currencyHint)
    TextView mCurrencyHint;

    OrderPayOfflineAdapter mAdapter;

    OrderInterface mOrderModel;

    public OrderPayActivity() {
        // Created once at construction, so the settlement, contact, verify and pay requests all go
        // through the same model instance.
        mOrderModel = new InterfaceManager().getOrderModel();
    }

    @Override
    public void init() {

        boolean showWelcome = getIntent().getBooleanExtra(ARG_BOOL_SHOW_WELCOME, true);

        if (!showWelcome) {
            mWelcome.setVisibility(View.GONE);
            mOrderPayHint.setVisibility(View.GONE);
        }

        // Assigning inside setAdapter makes mAdapter the same instance the list shows, which the
        // item listener and the radio handlers then highlight or clear.
        mPayByOfflineList.setAdapter(mAdapter = new OrderPayOfflineAdapter());
        mPayByOfflineList.addItemDecoration(new LinearDecoration(DensityUtils.dp2px(this, 8)));
        mAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<ResponsePayOfflineContact>() {
            @Override
            public void onItemClick(int position, CommonViewHolder holder, ResponsePayOfflineContact data) {

                System.out.println("item clicked");
                // Picking an offline contact unchecks all three radio buttons; their handlers
                // receive false and do nothing, so this cannot loop back into the list.
                mWalletPay.setChecked(false);
                mWechatPay.setChecked(false);
                mAlipay.setChecked(false);

                mAdapter.setCheckedPosition(position);
                // Commit is hidden because onViewClicked only acts on the radio buttons, so an
                // offline contact has no in-app submit path.
                mCommit.setVisibility(View.GONE);
                mCurrencyHint.setVisibility(View.GONE);

            }
        });

        // Runs independently of requestSettlement; both callbacks are observed on the main thread
        // and may land in either order, which is fine since they update different views.
        mOrderModel.getPayOfflineContacts().observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DataObserver<List<ResponsePayOfflineContact>>(getModuleLife()) {
                @Override
                protected void onDataCallback(List<ResponsePayOfflineContact> responsePayOfflineContacts) {
                    mAdapter.setData(responsePayOfflineContacts);
                }
            });

        requestSettlement();
    }

    private void requestSettlement() {

        List<String> orderIds = getIntent().getStringArrayListExtra(ARG_LIST_STR_ORDER_ID);

        Map<String, String> map = new HashMap<>();
        // Each id becomes an indexed form key, e.g. ["A","B"] gives orderIds[0]=A and
        // orderIds[1]=B; payByThird and payByWallet use the same encoding.
        for (int i = 0; i < orderIds.size(); i++) {
            map.put("orderIds[" + i + "]", orderIds.get(i));
        }

        mOrderModel.getPayInfo(map).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DataObserver<ResponsePayInfo>(getModuleLife()) {
                @Override
                protected void onDataCallback(ResponsePayInfo responsePayInfo) {

                    // Shows the wallet total followed by the currency name, or by nothing when the
                    // name is empty.
                    mWalletRemain.setText(String.format(Locale.getDefault(), "余额支付（当前余额：%s%s）", responsePayInfo.walletSum.totalAmount,
                        TextUtils.isEmpty(responsePayInfo.walletSum.currencyName) ? "" : responsePayInfo.walletSum.currencyName));

                    // Both totals are shown side by side, e.g. names "A" and "B" with amounts 10
                    // and 48 give "A10/B48".
                    mPriceCount.setText(String.format(Locale.getDefault(), "%s%s/%s%s", responsePayInfo.firstCurrencyName, responsePayInfo.firstTotalAmount,
                        responsePayInfo.secondCurrencyName, responsePayInfo.secondTotalAmount));

                    // The same check drives the shortage banner and whether the wallet radio can
                    // be checked; onWalletLayoutClicked also relies on that enabled state.
                    mWalletUnEnough.setVisibility(responsePayInfo.checkIsWalletEnough() ? View.GONE : View.VISIBLE);
                    mWalletPay.setEnabled(responsePayInfo.checkIsWalletEnough());

                    String concatIds = concatIds(responsePayInfo.orderNumbers);
                    String orderHint = String.format(Locale.getDefault(), "订单号：%s请尽快完成支付以便我们为您安排发货哦~", concatIds);

                    // Colouring starts at 4, the length of the "订单号：" prefix, and ends after the
                    // ids; e.g. ids "A1,B2" (5 chars) colour characters 4 to 9 of the hint.
                    mOrderPayHint.setText(Utils.getTextSomeOtherColor(4, concatIds.length() + 4, orderHint, getResources().getColor(R.color.colorPrimary)));

                }
            });

    }

    /**
     * 点击
     */

    @OnClick(R.id.alipayLayout)
    public void onAlipayLayoutClicked() {
        // Only checks the radio; clearing the other choices happens in selectAlipay through the
        // checked-change listener.
        mAlipay.setChecked(true);
    }

    @OnClick(R.id.wechatLayout)
    public void onWechatLayoutClicked() {
        mWechatPay.setChecked(true);
    }

    @OnClick(R.id.walletLayout)
    public void onWalletLayoutClicked() {
        // A disabled wallet radio (balance too low) ignores row taps, so the wallet route cannot
        // be chosen from the row either.
        if (mWalletPay.isEnabled()) {
            mWalletPay.setChecked(true);
        }
    }

    /**
     * 选择
     */

    @OnCheckedChanged(R.id.alipay)
    public void selectAlipay(boolean isCheck) {
        // Acts only when the button becomes checked; the false calls caused by sibling handlers
        // unchecking it are ignored, so the mutual clearing stops after one round.
        if (isCheck) {
            System.out.println("alilpay clicked");
            // -1 removes any highlighted offline contact, so the list and the radio buttons never
            // show a choice together.
            mAdapter.setCheckedPosition(-1);
            mWalletPay.setChecked(false);
            mWechatPay.setChecked(false);
            // The currency hint appears for the third-party channels, whereas selectWalletPay
            // hides it.
            mCurrencyHint.setVisibility(View.VISIBLE);
            mCommit.setVisibility(View.VISIBLE);
        }
    }

    @OnCheckedChanged(R.id.wechatPay)
    public void selectWechatPay(boolean isCheck) {
        if (isCheck) {
            System.out.println("wechat clicked");
            mAdapter.setCheckedPosition(-1);
            mWalletPay.setChecked(false);
            mAlipay.setChecked(false);
            mCurrencyHint.setVisibility(View.VISIBLE);
            mCommit.setVisibility(View.VISIBLE);
        }
    }

    @OnCheckedChanged(R.id.walletPay)
    public void selectWalletPay(boolean isCheck) {
        if (isCheck) {
            System.out.println("wallet clicked");
            mAdapter.setCheckedPosition(-1);
            mWechatPay.setChecked(false);
            mAlipay.setChecked(false);
            mCurrencyHint.setVisibility(View.GONE);
            mCommit.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.toIndex)
    public void toIndex() {

        // Posts tab index 0 through EventBus for whichever screen listens for EventChangMainTab,
        // then closes this screen.
        EventBus.getDefault().post(new EventChangMainTab(0));
        finish();
    }

    @OnClick(R.id.toOrder)
    public void toOrder() {
        // Opens the order list directly rather than through an event, then closes this screen.
        launcherActivity(OrderActivity.class);
        finish();
    }

    @OnClick(R.id.toShoppingCart)
    public void toShoppingCart() {

        // Same as toIndex but requests tab index 2.
        EventBus.getDefault().post(new EventChangMainTab(2));
        finish();
    }

    /**
     * 提交
     */
    @OnClick(R.id.commit)
    public void onViewClicked() {

        // At most one radio is checked, because each handler clears the others; the first checked
        // one picks the route, and with none checked nothing is sent.
        if (mWechatPay.isChecked()) {
            payByThird("wechat");
        } else if (mWalletPay.isChecked()) {
            payByWalletVerify();
        } else if (mAlipay.isChecked()) {
            payByThird("alipay");
        } else {
            System.out.println("no pay select");
        }

    }

    /**
     * Joins ids with commas and drops the trailing one: ["A","B"] builds "A,B," and returns "A,B";
     * an empty list returns "".
     */
    private String concatIds(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id).append(",");
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * The request carries deviceType, channel and the indexed order ids; the returned ResponsePay
     * fields are then copied one to one into the plugin's PreSignMessageUtil.
     */
    private void payByThird(String channel) {
        List<String> orderId = getIntent().getStringArrayListExtra(ARG_LIST_STR_ORDER_ID);

        HashMap<String, String> map = new HashMap<>();
        map.put("deviceType", "mobile");
        map.put("channel", channel);

        for (int i = 0; i < orderId.size(); i++) {
            map.put("orderIds[" + i + "]", orderId.get(i));
        }

        mOrderModel.startPay(map).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DataObserver<ResponsePay>(getModuleLife()) {
                @Override
                protected void onDataCallback(ResponsePay responsePay) {

                    // The plugin environment is configured again on every successful pay response,
                    // before the message is built.
                    PluginConfig.configDebugMode(false, false, 0);
                    PluginConfig.configBramelioEnv(PluginConfig.BramelioEnv.ReleaseCn);

                    PreSignMessageUtil payUtil = new PreSignMessageUtil();
                    payUtil.appId = responsePay.appId;
                    payUtil.mhtOrderNo = responsePay.mhtOrderNo;
                    payUtil.mhtOrderType = responsePay.mhtOrderType;
                    payUtil.mhtOrderName = responsePay.mhtOrderName;
                    payUtil.mhtCurrencyType = responsePay.mhtCurrencyType;
                    payUtil.mhtAmtCurrFlag = responsePay.mhtAmtCurrFlag;
                    payUtil.mhtOrderAmt = responsePay.mhtOrderAmt;
                    payUtil.mhtOrderDetail = responsePay.mhtOrderDetail;
                    payUtil.mhtOrderTimeOut = responsePay.mhtOrderTimeOut;
                    payUtil.mhtOrderStartTime = responsePay.mhtOrderStartTime;
                    try {
                        // notifyUrl is URL-decoded before it is set; if decoding throws, the
                        // exception is printed, notifyUrl stays unset and signing continues.
                        payUtil.notifyUrl = URLDecoder.decode(responsePay.notifyUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    payUtil.mhtCharset = responsePay.mhtCharset;
                    payUtil.payChannelType = responsePay.payChannelType;
                    payUtil.mhtReserved = responsePay.mhtReserved;
                    payUtil.mhtSubAppId = responsePay.mhtSubAppId;
                    payUtil.mhtSignType = responsePay.mhtSignType;
                    payUtil.deviceType = responsePay.deviceType;

                    // Every field is assigned first and only then is the pre-sign string
                    // generated; the signature is the MD5 of that string plus "&" plus the MD5 of
                    // the app key constant.
                    String preSignStr = payUtil.generatePreSignMessage();
                    payUtil.mhtSignature = Utils.getMd5(preSignStr + "&" + Utils.getMd5("YOUR_PAY_APP_KEY", false), false);

                    // The receiver is set before pay so that the plugin's result comes back to
                    // onBramelioTransResult on this activity.
                    CrossUnionPayPlugin.getInstance().setCallResultReceiver(OrderPayActivity.this).pay(payUtil, OrderPayActivity.this);

                }
            });

    }

    private void payByWalletVerify() {

        // Asks the server whether wallet payment for the logged-in user needs a code; "NZH" is
        // passed as it stands.
        mOrderModel.payBeforeVerify(UserManager.getInstance().getUser().id, "NZH")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DataObserver<ResponseStatusPhone>(getModuleLife()) {
                @Override
                protected void onDataCallback(ResponseStatusPhone response) {
                    // Status 1 pays at once without a code; status 0 shows the dialog for the
                    // returned phone and pays with the code entered; any other status does
                    // nothing.
                    if (response.status == 1) {
                        payByWallet(null);
                    } else if (response.status == 0) {
                        PayWalletVerifyDialog dialog = PayWalletVerifyDialog.getInstance(response.phone);
                        dialog.setListener(new PayWalletVerifyDialog.OnCodeCallback() {
                            @Override
                            public void onCode(String code) {
                                payByWallet(code);
                            }
                        });
                        // The dialog's listener is set before it is shown, so a code entered at
                        // any time reaches payByWallet.
                        dialog.show(getSupportFragmentManager(), "payVerify");
                    }
                }
            });

    }

    private void payByWallet(String code) {
        List<String> orderId = getIntent().getStringArrayListExtra(ARG_LIST_STR_ORDER_ID);

        HashMap<String, String> map = new HashMap<>();

        for (int i = 0; i < orderId.size(); i++) {
            map.put("orderIds[" + i + "]", orderId.get(i));
        }

        // A null code, as on the status-1 path, leaves the key out of the request entirely.
        if (code != null) {
            map.put("code", code);
        }

        // Uses a plain Action1 pair instead of DataObserver, so the raw Result code is checked
        // here. Code 0 shows a toast, posts EventOrderRefresh, opens the order list and closes
        // this screen. Any other code shows the server message. Stream errors show a generic
        // failure toast.
        mOrderModel.payByWallet(map).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Result>() {
                @Override
                public void call(Result result) {
                    if (0 == result.code) {
                        N.showShort("支付成功");
                        EventBus.getDefault().post(new EventOrderRefresh());
                        startActivity(new Intent(OrderPayActivity.this, OrderActivity.class));
                        finish();
                    } else {
                        N.showLong(result.message);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    e.printStackTrace();
                    N.showLong("支付异常");
                }
            });

    }

    /**
     * 第三方支付回调
     */
    @Override
    public void onBramelioTransResult(ResponseParams params) {
        // respCode "00" means success and also posts EventOrderRefresh, "02" means cancelled, "01"
        // means failed with code and message, and "03" means unknown with message. Any other value
        // is echoed raw.
        String respCode = params.respCode; //消费结果
        String errorCode = params.errorCode; //错误码
        String errorMsg = params.respMsg; //错误信息
        StringBuilder resultText = new StringBuilder();
        if (respCode.equals("00")) {
            resultText.append("交易状态:成功");
            EventBus.getDefault().post(new EventOrderRefresh());
        } else if (respCode.equals("02")) {
            resultText.append("交易状态:取消");
        } else if (respCode.equals("01")) {
            resultText.append("交易状态:失败").append("\n").append("错误码:").append(errorCode).append("原因:" + errorMsg);
        } else if (respCode.equals("03")) {
            resultText.append("交易状态:未知").append("\n").append("原因:" + errorMsg);
        } else {
            //其他错误
            resultText.append("respCode=").append(respCode).append("\n").append(("respMsg=")).append(errorMsg);
        }
        // The toast is always shown, but the screen closes only on "00", so after a failure or
        // cancel the user can choose again.
        Toast.makeText(this, resultText.toString(), Toast.LENGTH_LONG).show();

        if (respCode.equals("00")) {
            finish();
        }
    }
}
