/*
 * Shows an order confirmation screen for a shop cart passed in through the intent, collects
 * receiver and sender details, and submits one order per shop in the cart. init fills the fee
 * texts and item list from the cart and fixes the sender fields for one special shop. The region
 * picker and the recent-address pickers return through onActivityResult, which also stores the
 * province, city and area later read when each request is built. onCommitClick validates the input
 * and checks free-gift stock, possibly asking in a dialog, and then starts the request chain at
 * mOrderedShops. After the last shop succeeds, it opens the order list or the pay screen, may also
 * open the reward screen, posts a cart-changed event and finishes.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.event.EventShopCartContainChanged;
import com.x.android.seanaughty.bean.response.ResponseAddress;
import com.x.android.seanaughty.bean.response.ResponseCreatedOrder;
import com.x.android.seanaughty.bean.response.ResponseSenderInfo;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.OrderInterface;
import com.x.android.seanaughty.mvp.account.activity.ChoiceCityActivity;
import com.x.android.seanaughty.mvp.order.adapter.OrderItemAdapter;
import com.x.android.seanaughty.mvp.order.dialog.ConfirmDialog;
import com.x.android.seanaughty.mvp.order.dialog.ConfirmOrderExpressInfoDialog;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.Utils;
import com.x.android.seanaughty.widget.LinearDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 订单确认界面
 */
@ContentView(R.layout.act_order_confirm)
public class OrderConfirmActivity extends TitleBarActivity {

    /**
     * Intent extra key under which the caller must put a serialized ResponseShopCar; init casts it
     * without a null check.
     */
    public static final String ARG_SER_SHOP_CART = "shopCart";
    @BindView(R.id.orderList)
    RecyclerView mOrderList;
    @BindView(R.id.expressFee)
    TextView mExpressFee;
    @BindView(R.id.feeCount)
    TextView mFeeCount;
    @BindView(R.id.actualPay)
    TextView mActualPay;
    @BindView(R.id.area)
    TextView mArea;
    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.idCard)
    EditText mIdCard;
    @BindView(R.id.address)
    EditText mAddress;
    @BindView(R.id.saveReceiveInfoCheck)
    CheckBox mSaveReceiveInfoCheck;
    @BindView(R.id.senderName)
    EditText mSenderName;
    @BindView(R.id.senderPhone)
    EditText mSenderPhone;
    @BindView(R.id.senderAddress)
    EditText mSenderAddress;
    @BindView(R.id.saveSendInfoCheck)
    CheckBox mSaveSendInfoCheck;
    @BindView(R.id.commit)
    TextView mCommit;
    @BindView(R.id.recentSender)
    TextView recentSender;
    @BindView(R.id.tv_xgc)
    TextView tv_xgc;
    /**
     * Request codes passed to launcherActivityForResult and matched again in onActivityResult to
     * tell which picker answered.
     */
    final int REQ_CITY = 0x01;
    final int REQ_RECEIVER_ADDRESS = 0x02;
    final int REQ_SENDER_ADDRESS = 0x03;
    OrderItemAdapter mAdapter;
    ResponseShopCar mShopCarData; // 购物车数据
    OrderInterface mOrderModel = new InterfaceManager().getOrderModel();
    private boolean isHaveXgc;
    /**
     * Ids of created orders whose total is not zero, handed to the pay screen as the "orderIds"
     * extra once every shop is ordered.
     */
    ArrayList<String> mPayOrderIds = new ArrayList<>();
    List<ResponseCreatedOrder> orders = new ArrayList<>();
    private int mOrderedShops; // shops whose order is made; a commit after a failed shop goes on from it
    /**
     * The value -1 means no reward was recorded; 0 is set when an order comes back with a zero
     * total, and that also steers navigation after the last shop.
     */
    private double mReward = -1;//奖赏金额
    private String mRewardNum = "";//订单号
    @Override
    public void init() {
        // Adds 6dp spacing between the per-shop order cards.
        mOrderList.addItemDecoration(new LinearDecoration(DensityUtils.dp2px(this, 6)));
        mOrderList.setAdapter(mAdapter = new OrderItemAdapter());

        ResponseShopCar shopCar = (ResponseShopCar) getIntent().getSerializableExtra(ARG_SER_SHOP_CART);

        ResponseShopCar.Settlement settlement = shopCar.common;
        // Each text pairs both currencies; for example, names "A" and "B" with fees 10 and 1.5
        // give "A10/B1.5". The actual-pay line shows the same totals as the fee count.
        mExpressFee.setText(String.format(Locale.getDefault(), "%s%s/%s%s", shopCar.firstCurrencyName, settlement.firstShippingFee, shopCar.secondCurrencyName, settlement.secondShippingFee));
        mFeeCount.setText(String.format(Locale.getDefault(), "%s%s/%s%s", shopCar.firstCurrencyName, settlement.firstTotalAmount, shopCar.secondCurrencyName, settlement.secondTotalAmount));
        mActualPay.setText(String.format(Locale.getDefault(), "%s%s/%s%s", shopCar.firstCurrencyName, settlement.firstTotalAmount, shopCar.secondCurrencyName, settlement.secondTotalAmount));
        mAdapter.setData(shopCar.detail);
        mShopCarData = shopCar;
        // The check needs exactly one shop in the cart, so the sender fields are only fixed when
        // that single shop has id 1000018. They are filled with constant values and made
        // non-focusable so they can't be edited, and the recent-sender link is made non-clickable.
        for (int i = 0; i < mShopCarData.detail.size();i++ ){
            if (mShopCarData.detail.size() == 1 && mShopCarData.detail.get(i).shopId == 1000018){
                mSenderPhone.setText("");
                mSenderAddress.setText("香港特别行政区 香港特别行政区 示例区 1 EXAMPLE ROAD, HK");
                mSenderName.setText("SampleSender");
                mSenderPhone.setFocusable(false);
                mSenderPhone.setFocusableInTouchMode(false);
                mSenderPhone.setOnClickListener(null);
                mSenderAddress.setFocusable(false);
                mSenderAddress.setFocusableInTouchMode(false);
                mSenderAddress.setOnClickListener(null);
                recentSender.setClickable(false);
                tv_xgc.setText("香港仓不支持自定义发货信息");
            }
        }
        // The hint mirrors the rule enforced again in onCommitClick: the ID card is required only
        // when needIdCard matches a shop.
        mIdCard.setHint(needIdCard(mShopCarData.detail) ? "必填" : "选填");

        for(ResponseShopCar.Shop sc:shopCar.detail){
            if(sc.shopId==1000018) {
            }
            // The first shop with id 1 recolours and relabels the commit button; break stops the
            // scan there.
            if(sc.shopId==1){
                mCommit.setBackgroundColor(getResources().getColor(R.color.colorStrike));
                mCommit.setText("领取红包并下单");
                break;
            }
        }
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.expressFee)
    public void onExpressFeeClick() {
        // Does nothing until cart data with a shipping description exists.
        if (mShopCarData == null || mShopCarData.shippingFeeDescription == null)
            return;
        ConfirmOrderExpressInfoDialog.getInstance(1, mShopCarData.firstCurrencyName, mShopCarData.secondCurrencyName, mShopCarData.shippingFeeDescription.getExpressInfo()).show(getSupportFragmentManager(), "express");
    }

    @OnClick(R.id.area)
    public void onAreaClick() {
        Intent intent = new Intent(this, ChoiceCityActivity.class);
        // The chosen province, city and area come back in onActivityResult under REQ_CITY.
        launcherActivityForResult(intent, REQ_CITY);
    }

    @OnClick(R.id.recentReceiver)
    public void onRecentReceiverClicked() {
        Intent intent = new Intent(this, RecentReceiverActivity.class);
        launcherActivityForResult(intent, REQ_RECEIVER_ADDRESS);
    }

    @OnClick(R.id.recentSender)
    public void onRecentSender() {
        Intent intent = new Intent(this, RecentSenderActivity.class);
        launcherActivityForResult(intent, REQ_SENDER_ADDRESS);
    }

    @OnClick(R.id.commit) // 下单
    public void onCommitClick() {

        // Checks run in order and the first failure returns. Name, phone and ID card show an error
        // on their field, while the address uses a toast.
        if (mShopCarData == null) {
            N.showShort(OrderConfirmActivity.this, "系统开小差了,请稍后再试");
            return;
        }

        final String receiver = mName.getText().toString().trim();
        final String receiverPhone = mPhone.getText().toString().trim();
        final String receiverAddress = mAddress.getText().toString().trim();
        final String receiverIdCard = mIdCard.getText().toString().trim();
        final String senderName = mSenderName.getText().toString().trim();
        final String senderPhone = mSenderPhone.getText().toString().trim();
        final String sendArea = mSenderAddress.getText().toString().trim();

        if (TextUtils.isEmpty(receiver)) {
            mName.setError("请输入收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(receiverPhone)) {
            mPhone.setError("请输入收货人手机号");
            return;
        }
        if (TextUtils.isEmpty(receiverAddress)) {
            N.showShort("请输入收货地址");
            return;
        }

        // The ID card may stay empty unless a shop in the cart needs it.
        if (needIdCard(mShopCarData.detail) && TextUtils.isEmpty(receiverIdCard)) {
            mIdCard.setError("请输入身份证号");
            return;
        }
        /**
         *  添加是否有无货的赠品逻辑
         */
        Gson gson = new Gson();
        boolean notEnoughFree = false; // 赠品库存不足
        // Free products arrive as raw maps, so each shop's list is round-tripped through JSON into
        // Product objects. The first product with quantity <= 0 sets the flag, and both loops
        // break at once.
        for (Map.Entry<String, List<Map>> e : mShopCarData.shopFreeProducts.entrySet()) {
            String json = gson.toJson(e.getValue());
            List<Product> freeProducts = gson.fromJson(json, new TypeToken<List<Product>>() {
            }.getType());
            if (freeProducts != null && !freeProducts.isEmpty()) {
                for (Product p : freeProducts) {
                    if (p.quantity <= 0) {
                        notEnoughFree = true;
                        break;
                    }
                }
            }
            if (notEnoughFree)
                break;
        }

        if (notEnoughFree) { // 有赠品库存不足,是否继续下单
            // Cancel closes this screen; confirm starts the same request chain that runs when no
            // gift is short.
            ConfirmDialog dialog = ConfirmDialog.getInstance("订单中包含的赠品已无货，不再补发，是否确认继续下单？", "返回购物车检查", "确定继续下单");
            dialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            dialog.setCommitClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loading();
                    // Passing mOrderedShops rather than 0 resumes the chain after shops that were
                    // already ordered.
                    requestCreateOrder(receiver, receiverPhone, receiverAddress, receiverIdCard, senderName, senderPhone, sendArea, mOrderedShops);
                }
            });
            dialog.show(getSupportFragmentManager(), "confirm");
            return;
        }
        loading();
        requestCreateOrder(receiver, receiverPhone, receiverAddress, receiverIdCard, senderName, senderPhone, sendArea, mOrderedShops);
    }
    /**
     * Submits one order per shop, starting at index, and on success calls itself with index + 1,
     * so shops are sent one after another in detail order. If a request fails, the chain stops and
     * later shops are not sent; the next commit starts again at the shop that failed.
     */
    private void requestCreateOrder(final String receiver, final String receiverPhone, final String receiverAddress, final String receiverIdCard, final String senderName, final String senderPhone, final String sendArea, final int index) {
        // Parameters are sent as flat form-style keys; for example, the first item's SKU goes
        // under "orderItems[0][sku]".
        HashMap<String, String> params = new HashMap<>();
        Gson gson = new Gson();
        final ResponseShopCar.Shop shop = mShopCarData.detail.get(index);
        int size = shop.orderItems.size();
        for (int i = 0; i < size; i++) {
            Product product = shop.orderItems.get(i);

            // Each iteration overwrites the same three sender keys, so the last item's shopId
            // decides which sender values are sent for the whole shop.
            if (shop.orderItems.get(i).shopId== 1000018){
                params.put("sendAddress","香港特别行政区 香港特别行政区 示例区 1 EXAMPLE ROAD, HK");
                params.put("sendPhone","");
                Log.e("OrderConfirm","香港仓地址");
                params.put("sendName","SampleSender");
            }else {
                params.put("sendAddress", sendArea);
                params.put("sendPhone", senderPhone);
                params.put("sendName", senderName);
                Log.e("OrderConfirm","其他仓地址");
            }
            params.put("orderItems[" + i + "][type]", Integer.toString(product.type));
            params.put("orderItems[" + i + "][giftSale]", Integer.toString(product.giftSale));
            params.put("orderItems[" + i + "][currencyId]", Integer.toString(product.currencyId));
            params.put("orderItems[" + i + "][quantity]", Integer.toString(product.quantity));
            params.put("orderItems[" + i + "][id]", Long.toString(product.id));
            params.put("orderItems[" + i + "][sku]", product.sku);
            // buyFree is only sent when it is 1; otherwise the key is left out.
            if (product.buyFree == 1){
                params.put("orderItems[" + i + "][buyFree]", "1");
            }
        }

        // 购物券
        if (shop.voucher != null) {
            for (int i = 0; i < shop.voucher.size(); i++) {
                // Voucher ids are indexed in list order, as "voucherId[0]", "voucherId[1]" and so
                // on.
                params.put("voucherId[" + i + "]", String.valueOf(shop.voucher.get(i).id));
            }
        }

        // 快递
        if (!TextUtils.isEmpty(shop.shippingCourier)) {
            params.put("shippingCourier", shop.shippingCourier);
        }

        // 订单备注
        if (!TextUtils.isEmpty(shop.remark))
            params.put("memo", shop.remark);
        params.put("deviceType", "app");
        params.put("shopId", Long.toString(shop.shopId));
        params.put("receiveName", receiver);
        params.put("receivePhone", receiverPhone);
        params.put("receiveAddress", receiverAddress);
        params.put("receiveIdCard", receiverIdCard == null ? "" : receiverIdCard);

        // The region comes from the city picker or a recent receiver. If neither has been used,
        // empty strings are sent.
        params.put("receiveProvince", mProvince == null ? "" : mProvince);
        params.put("receiveCity", mCity == null ? "" : mCity);
        params.put("receiveArea", mAreaStr == null ? "" : mAreaStr);

        // The save checkboxes are encoded as "1" or "0" for each shop's request.
        params.put("needSaveSend", mSaveSendInfoCheck.isChecked() ? "1" : "0");
        params.put("needSaveReceive", mSaveReceiveInfoCheck.isChecked() ? "1" : "0");
        if (shop.freePostage != null && !TextUtils.isEmpty(shop.freePostage.id)) {
            params.put("freePostageId", shop.freePostage.id);
        }
        // observeOn moves the callback to the main thread so it can update views and start
        // activities. The observer is tied to getModuleLife.
        mOrderModel.createOrder(params).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseCreatedOrder>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(ResponseCreatedOrder createdOrder) {
                                // A non-zero luckyMoney records the reward and its order number. A
                                // zero total then overrides mReward with 0 and keeps the order off
                                // the pay list. For example, with two shops where the first total
                                // is 0 and the second is 50, mReward ends as 0 and mPayOrderIds
                                // holds one id, so both the pay screen and the reward screen open.
                                if (createdOrder.luckyMoney != 0){
                                    mReward = createdOrder.luckyMoney;
                                    mRewardNum = createdOrder.order_number;
                                }
                                if(createdOrder.total_amount == 0){
                                    mReward = 0.0;
                                    mRewardNum = createdOrder.order_number;
                                }else {
                                    mPayOrderIds.add(Long.toString(createdOrder.id));
                                }
                        // Updated before the next request, so a failure further on lets the next
                        // commit skip the shops already ordered.
                        mOrderedShops = index + 1;
                        if (mShopCarData.detail.size() > index + 1) { // 递归调用,对下一个店铺的订单进行提交
                            requestCreateOrder(receiver, receiverPhone, receiverAddress, receiverIdCard, senderName, senderPhone, sendArea, index + 1);
                        } else {

                            dismissLoading();
                                // The order list opens only when nothing needs payment; otherwise
                                // the pay screen gets the collected ids.
                                if (mReward == 0&&mPayOrderIds.isEmpty()){
                                    startActivity(new Intent(OrderConfirmActivity.this,OrderActivity.class));
                                }else {
                                    startActivity(new Intent(OrderConfirmActivity.this, OrderPayActivity.class).putExtra("showWelcome", true).putExtra("orderIds", mPayOrderIds));
                                }
                            // Started after the pay or order screen, so the reward screen appears
                            // on top of it whenever any reward value was recorded.
                            if (mReward != -1){
                                Intent intent = new Intent(OrderConfirmActivity.this,RewardActivity.class);
                                intent.putExtra("orderNum",mRewardNum);
                                intent.putExtra("luckMoney", mReward);
                                startActivity(intent);
                            }
                            // Tells cart listeners that the cart contents changed now that the
                            // orders exist, before this screen closes.
                            EventBus.getDefault().post(new EventShopCartContainChanged());
                            System.out.println("order complete");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ends the chain: later shops are not sent, and the loading state is
                        // cleared so the user can commit again.
                        super.onError(e);
                        N.showLong("内部异常");
                        dismissLoading();
                    }
                });

    }


    /**
     * Written by onActivityResult and read by requestCreateOrder; they stay null until a picker
     * returns.
     */
    String mProvince, mCity, mAreaStr;// 收件地区

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers leave every field as it was.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQ_CITY) {
                mProvince = data.getStringExtra("province");
                mCity = data.getStringExtra("city");
                mAreaStr = data.getStringExtra("area");
                // Each non-empty part is followed by a space; for example, "A", "B" and "C" give
                // "A B C ". If every part is empty, the text is only spaces, so the field is set
                // to null and its hint shows again.
                String areaStr = String.format(Locale.getDefault(), "%s%s%s",
                        (TextUtils.isEmpty(mProvince) ? "" : mProvince + " "),
                        (TextUtils.isEmpty(mCity) ? "" : mCity + " "),
                        (TextUtils.isEmpty(mAreaStr) ? " " : mAreaStr + " "));

                mArea.setText(areaStr.trim().isEmpty() ? null : areaStr);
            } else if (requestCode == REQ_RECEIVER_ADDRESS) { // 最近收件地址
                // Fills all receiver fields, including the region fields sent with the order, from
                // the chosen address.
                ResponseAddress address = (ResponseAddress) data.getSerializableExtra("address");
                mName.setText(address.name);
                mPhone.setText(address.phone);
                mAddress.setText(address.address);
                mIdCard.setText(address.idCard);
                mProvince = address.province;
                mCity = address.city;
                mAreaStr = address.area;

                // The parts are joined with single spaces. If the joined text is only spaces, the
                // area field is cleared.
                String areaStr = String.format(Locale.getDefault(), "%s %s %s",
                        Utils.getNotNullStr(mProvince),
                        Utils.getNotNullStr(mCity),
                        Utils.getNotNullStr(mAreaStr));

                mArea.setText(areaStr.trim().isEmpty() ? null : areaStr);
            } else if (requestCode == REQ_SENDER_ADDRESS) { // 最近寄件地址
                // Overwrites the sender fields even when init made them non-focusable.
                ResponseSenderInfo senderInfo = (ResponseSenderInfo) data.getSerializableExtra("sendAddress");
                mSenderName.setText(senderInfo.sendName);
                mSenderPhone.setText(senderInfo.sendPhone);
                mSenderAddress.setText(senderInfo.sendAddress);
            }
        }
    }

    /**
     * Returns true as soon as any shop has one of the listed ids. An empty list returns false.
     */
    private boolean needIdCard(List<ResponseShopCar.Shop> shopList) {
        for (ResponseShopCar.Shop shop : shopList) {
            if (shop.shopId == 5 || shop.shopId == 1000000 || shop.shopId == 1000001||shop.shopId== 1000018)
                return true;
        }
        return false;
    }

    /**
     * Returns true if any created order's shop_id equals flag. An empty list returns false.
     */
    public boolean checkFlag(int flag,List<ResponseCreatedOrder> list){
        for (int i = 0; i < list.size(); i++){
            if (list.get(i).shop_id == flag){
                return true;
            }
        }
        return false;
    }
}
