/*
 * Shows one order's full details and the actions a customer can take on it. init sets up the
 * product list and calls requestOrderDetail, which reads the order ID and number from the
 * launching intent, fetches the order, and then sets every view's visibility and text from the
 * response. The response is kept in mOrderDetail, which the click and long-click handlers bound by
 * ButterKnife read, so most of them first check that it has loaded. Confirming receipt and
 * cancelling both call requestOrderDetail again after success, so the status and buttons shown
 * match the order's new state. Buying again sends every product in one JSON request and, on
 * success, posts EventBus events and closes the screen.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.gson.Gson;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.FastDialog;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventChangMainTab;
import com.x.android.seanaughty.bean.event.EventClose;
import com.x.android.seanaughty.bean.event.EventOrderRefresh;
import com.x.android.seanaughty.bean.response.ResponseCompany;
import com.x.android.seanaughty.bean.response.ResponseGoodsDetail;
import com.x.android.seanaughty.bean.response.ResponseOrderDetail;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.EmptyObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.http.OrderInterface;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.activity.PreviewImageActivity;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.mall.activity.GoodsDetailActivity;
import com.x.android.seanaughty.mvp.nps.dialog.ntDiaLog;
import com.x.android.seanaughty.mvp.order.adapter.OrderGoodsAdapter;
import com.x.android.seanaughty.mvp.order.dialog.ConfirmDialog;
import com.x.android.seanaughty.mvp.order.dialog.ContactServerDialog;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.TimeUtil;
import com.x.android.seanaughty.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.act_order_detail)
public class OrderDetailActivity extends TitleBarActivity {
    /**
     * Intent extra keys read by requestOrderDetail; both are passed to getOrderDetail as given,
     * and either one may be absent, which gives null.
     */
    public static final String ARG_STR_ORDER_ID = "orderId";
    public static final String ARG_STR_ORDER_NUM = "orderNum";
    OrderInterface mOrderModel = new InterfaceManager().getOrderModel();
    MallInterface mMallModel = new InterfaceManager().getMallInterface();
    CommonInterface mCommonModel = new InterfaceManager().getCommonInterface();

    @BindView(R.id.pay)
    View mPay;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.num)
    TextView mNum;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.idCard)
    TextView mIdCard;
    @BindView(R.id.senderName)
    TextView mSenderName;
    @BindView(R.id.senderPhone)
    TextView mSenderPhone;
    @BindView(R.id.senderAddress)
    TextView mSenderAddress;
    @BindView(R.id.storeName)
    TextView mStoreName;
    @BindView(R.id.expressFeeLayout)
    View mExpressFeeLayout;
    @BindView(R.id.discountLayout)
    View mDiscountLayout;
    @BindView(R.id.goodsFee)
    TextView mGoodsFee;
    @BindView(R.id.expressFee)
    TextView mExpressFee;
    @BindView(R.id.discount)
    TextView mDiscount;
    @BindView(R.id.payType)
    TextView mPayType;
    @BindView(R.id.payTypeLayout)
    View mPayTypeLayout;
    @BindView(R.id.expressLayout)
    View mExpressLayout;
    @BindView(R.id.expressName)
    TextView mExpressName;
    @BindView(R.id.expressCode)
    TextView mExpressCode;
    @BindView(R.id.products)
    RecyclerView mProductList;
    @BindView(R.id.orderPicture)
    TextView mOrderPicture;
    @BindView(R.id.realPay)
    TextView mRealPay;
    @BindView(R.id.realPicture)
    TextView mRealPicture;
    @BindView(R.id.realPayTitle)
    TextView mRealPayTitle;
    /**
     * Holds the cancel, pay and received-confirm buttons; it is shown only for status 3, 5 or 9,
     * and each reload chooses which of its buttons appear.
     */
    @BindView(R.id.functionLayout)
    ViewGroup mFunctionLayout;
    @BindView(R.id.cancel)
    View mCancel;
    @BindView(R.id.receivedConfirm)
    View mReceivedConfirm;
    @BindView(R.id.remark)
    TextView mRemark;
    @BindView(R.id.moreBuy)
    View mMoreBuy;

    @Override
    public void init() {
        // The adapter must exist before requestOrderDetail runs, because its callback hands the
        // product list to mAdapter.setData.
        mAdapter = new OrderGoodsAdapter();
        mProductList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<ResponseOrderDetail.OrderGoods>() {
            @Override public void onItemClick(int pos, CommonViewHolder viewHolder, ResponseOrderDetail.OrderGoods data) {
                // Opens the tapped product's detail page with limitDiscount false, passing the
                // product id as an int extra.
                startActivity(new Intent(OrderDetailActivity.this, GoodsDetailActivity.class)
                        .putExtra("limitDiscount", false)
                        .putExtra("id", (int) data.id));
            }
        });
        requestOrderDetail();
    }

    private void requestOrderDetail() {
        String orderId = getIntent().getStringExtra(ARG_STR_ORDER_ID);
        String orderNum = getIntent().getStringExtra(ARG_STR_ORDER_NUM);
        mOrderModel.getOrderDetail(orderId, orderNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseOrderDetail>(getModuleLife()) {
                    // The three action buttons are hidden first and then re-shown by status below,
                    // so a reload after cancel or receipt leaves no button from the earlier
                    // status.
                    @Override protected void onDataCallback(ResponseOrderDetail data) {
                        mCancel.setVisibility(View.GONE);
                        mReceivedConfirm.setVisibility(View.GONE);
                        mPay.setVisibility(View.GONE);
                        mMoreBuy.setVisibility(data.isOnlineShop() ? View.VISIBLE : View.GONE);
                        // The sender name row hides only when both the sender name and the sender
                        // address are empty; the phone and address rows each check their own
                        // field.
                        mSenderName.setVisibility(TextUtils.isEmpty(data.sendName) && TextUtils.isEmpty(data.sendAddress) ? View.GONE : View.VISIBLE);
                        mSenderPhone.setVisibility(TextUtils.isEmpty(data.sendPhone) ? View.GONE : View.VISIBLE);
                        mSenderAddress.setVisibility(TextUtils.isEmpty(data.sendAddress) ? View.GONE : View.VISIBLE);
                        // The shipping block needs status above 3 and not 6, plus both a shipping
                        // number and a courier code; for example status 4 with both codes shows
                        // it, while status 6 or a missing code hides it.
                        mExpressLayout.setVisibility(data.status > 3 && data.status != 6 && !TextUtils.isEmpty(data.shippingNumber) && !TextUtils.isEmpty(data.courierCode)
                                ? View.VISIBLE : View.GONE);
                        // Fee and discount rows appear only when both currency amounts are
                        // present, because each row prints the two amounts side by side.
                        mExpressFeeLayout.setVisibility(TextUtils.isEmpty(data.firstShippingFeeAmount) || TextUtils.isEmpty(data.secondShippingFeeAmount)
                                ? View.GONE : View.VISIBLE);
                        mDiscountLayout.setVisibility(TextUtils.isEmpty(data.firstDiscountAmount) || TextUtils.isEmpty(data.secondDiscountAmount)
                                ? View.GONE : View.VISIBLE);
                        mOrderPicture.setVisibility(TextUtils.isEmpty(data.shipImgUrl) ? View.GONE : View.VISIBLE);
                        mRealPicture.setVisibility(TextUtils.isEmpty(data.shipPhotoUrl) ? View.GONE : View.VISIBLE);
                        mPayTypeLayout.setVisibility(data.isPay ? View.VISIBLE : View.GONE);
                        mFunctionLayout.setVisibility(data.status == 3 || data.status == 5 || data.status == 9 ? View.VISIBLE : View.GONE);
                        mIdCard.setVisibility(TextUtils.isEmpty(data.receiveIdCard) ? View.GONE : View.VISIBLE);
                        mRemark.setVisibility(TextUtils.isEmpty(data.customerComment) ? View.GONE : View.VISIBLE);

                        // Status 3 shows cancel and pay; status 5 or 9 shows received-confirm. Any
                        // other status leaves all three hidden, and so does the enclosing layout.
                        if (data.status == 3) {
                            mCancel.setVisibility(View.VISIBLE);
                            mPay.setVisibility(View.VISIBLE);
                        } else if (data.status == 5 || data.status == 9) {
                            mReceivedConfirm.setVisibility(View.VISIBLE);
                        }

                        // Stored before the texts are filled in; until the first response arrives
                        // this field is null, and the null checks in the handlers rely on that.
                        mOrderDetail = data;
                        mStatus.setText(data.formatStatus());
                        // createTime is taken as seconds and multiplied by 1000L in long
                        // arithmetic to get milliseconds, so 1,600,000,000 becomes
                        // 1,600,000,000,000; the "kk" pattern prints hours 1 to 24.
                        mDate.setText(String.format(Locale.getDefault(), "下单时间：%s", TimeUtil.dateToString(new Date(data.createTime * 1000L), "yyyy年MM月dd日 kk:mm:ss")));
                        mNum.setText(String.format(Locale.getDefault(), "订单编号：%s", data.orderNumber));
                        mName.setText(data.receiveName);
                        mPhone.setText(data.receivePhone);
                        // Each address part goes through Utils.getNotNullStr, and the four parts
                        // are joined with single spaces in province, city, area, street order.
                        mAddress.setText(String.format(Locale.getDefault(), "%s %s %s %s", Utils.getNotNullStr(data.receiveProvince),
                                Utils.getNotNullStr(data.receiveCity),
                                Utils.getNotNullStr(data.receiveArea),
                                Utils.getNotNullStr(data.receiveAddress)));
                        // The ID card label is filled in even when the row is hidden, so the text
                        // is ready if a later reload shows it.
                        mIdCard.setText(String.format(Locale.getDefault(), "身份证：%s", data.receiveIdCard));
                        mSenderName.setText(data.sendName);
                        mSenderPhone.setText(data.sendPhone);
                        mSenderAddress.setText(data.sendAddress);
                        mStoreName.setText(data.shopName);
                        // Each money row prints the first currency's name and amount, a slash,
                        // then the second's; for names "A" and "B" and amounts 10 and 50 this
                        // gives "A10/B50".
                        mGoodsFee.setText(String.format(Locale.getDefault(), "%s%s/%s%s",
                                data.firstCurrencyName,
                                data.feeWithoutExpress,
                                data.secondCurrencyName,
                                data.feeWithoutExpressSecond));
                        mExpressFee.setText(String.format(Locale.getDefault(), "%s%s/%s%s",
                                data.firstCurrencyName,
                                data.firstShippingFeeAmount,
                                data.secondCurrencyName,
                                data.secondShippingFeeAmount));
                        mDiscount.setText(String.format(Locale.getDefault(), "%s%s/%s%s",
                                data.firstCurrencyName,
                                data.firstDiscountAmount,
                                data.secondCurrencyName,
                                data.secondDiscountAmount));
                        mPayType.setText(data.formatPayment());
                        mExpressName.setText(data.courierName);
                        mExpressCode.setText(data.shippingNumber);
                        mAdapter.setData(data.products);
                        // A null comment prints as an empty string after the label rather than the
                        // word "null".
                        mRemark.setText(String.format(Locale.getDefault(), "备注：%s", data.customerComment == null ? "" : data.customerComment));
                        // A total of zero or less shows the free-order label in the strike color
                        // instead of the amounts; any positive total shows both currencies' totals
                        // including shipping.
                        if (data.totalAmount <= 0) {
                            mRealPay.setTextColor(getResources().getColor(R.color.colorStrike));
                            mRealPay.setText("免单");
                        } else {
                            mRealPay.setTextColor(getResources().getColor(R.color.textAccent));
                            mRealPay.setText(String.format(Locale.getDefault(), "%s%s/%s%s",
                                    data.firstCurrencyName,
                                    data.feeWithExpress,
                                    data.secondCurrencyName,
                                    data.feeWithExpressSecond));
                        }
                        // Status 3 or lower gets the still-to-pay title, and any higher status the
                        // paid title.
                        mRealPayTitle.setText(data.status <= 3 ? "待付" : "实付");
                    }
                });
    }

    OrderGoodsAdapter mAdapter;
    ResponseOrderDetail mOrderDetail;

    /**
     * Does nothing until the detail has loaded, nor for an order without a product list.
     */
    @OnClick(R.id.moreBuy)
    public void buyMore() {
        if (mOrderDetail != null && mOrderDetail.products != null) {
            // The loading indicator shown here is cleared by the callbacks of the add-to-cart
            // request in addSameGoodsAtOnce.
            loading();
            addSameGoodsAtOnce();
        }
    }


    /**
     * Copies the stored order number rather than the label text, so the "订单编号：" prefix is left
     * out. Does nothing until the detail has loaded.
     */
    @OnLongClick(R.id.orderNum)
    public boolean copyOrderNum() {
        if (mOrderDetail == null) return false;
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData.Item item = new ClipData.Item(mOrderDetail.orderNumber);
        cm.setPrimaryClip(new ClipData("order number", new String[]{"text/plain"}, item));
        N.showLong("订单号已复制");
        // Returns false, so the long press is not reported as consumed.
        return false;
    }


    /**
     * Builds one request body holding the customer id from UserManager, a fixed company code, the
     * shop that processed the order, and one id/quantity map per ordered product; for two
     * products, id 7 with quantity 2 and id 9 with quantity 1, products becomes [{id:7,
     * quantity:2}, {id:9, quantity:1}].
     */
    private void addSameGoodsAtOnce() {

        if (mOrderDetail.products != null) {
            List<Object> products = new ArrayList<>();
            for (ResponseOrderDetail.OrderGoods orderGoods : mOrderDetail.products) {
                Map<String, Object> productsdata = new HashMap<String, Object>();
                productsdata.put("id", orderGoods.id);
                productsdata.put("quantity", orderGoods.orderedQty);
                products.add(productsdata);
            }
            Map<String, Object> postData = new HashMap<String, Object>();
            postData.put("customerId", UserManager.getInstance().getUser().id);
            postData.put("company", "NZH");
            postData.put("shopId", mOrderDetail.processingShopId);
            postData.put("products", products);
            new Gson().toJson(postData);

            // The map is sent as a JSON body through getPostJsonData, and the reply is read as a
            // plain map instead of a typed response.
            mMallModel.addProductToShopCar(getPostJsonData(postData))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Map<String, Object>>() {
                        @Override public void onCompleted() {
                            // onCompleted follows onNext on a normal finish, so it also clears the
                            // loading indicator on the failure branch of onNext, which does not
                            // dismiss it itself.
                            dismissLoading();
                        }

                        @Override public void onError(Throwable e) {
                            dismissLoading();
                            Toast.makeText(OrderDetailActivity.this, "加入购物车失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override public void onNext(Map<String, Object> response) {
                            // The cast expects the numeric code as a Double, as Gson produces for
                            // untyped numbers; only code 0 counts as success, and a missing or
                            // non-zero code shows the failure toast.
                            if (response.get("code") != null && ((Double) response.get("code")).intValue() == 0) {
                                dismissLoading();
                                new ntDiaLog(OrderDetailActivity.this).getToast(true, "已成功加入购物车", 0).show();
                                // On success, an event closes the order list screen and another
                                // switches the main screen to tab index 2, and then this screen
                                // finishes.
                                EventBus.getDefault().post(new EventClose(OrderActivity.class));
                                EventBus.getDefault().post(new EventChangMainTab(2));
                                finish();

                            } else {
                                Toast.makeText(OrderDetailActivity.this, "加入购物车失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }
    }


    /**
     * Serializes any object with Gson and wraps it as an application/json request body.
     */
    private RequestBody getPostJsonData(Object postData) {
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(postData));
    }

    /**
     * Adds the product at index with one request and starts the next index from that request's
     * callback, so requests run one after another; with three products the calls go 0, 1, 2, and
     * after index 2 the screen closes the same way as in addSameGoodsAtOnce.
     */
    private void addSameGoods(int index) {

        ResponseOrderDetail.OrderGoods orderGoods = mOrderDetail.products.get(index);
        mMallModel.addProductToShopCar(mOrderDetail.processingShopId,
                orderGoods.id, orderGoods.orderedQty, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseGoodsDetail>(getModuleLife(), false) {
                    @Override protected void onDataCallback(ResponseGoodsDetail responseGoodsDetail) {
                        System.out.println("------------------------------" + mOrderDetail.products.size() + "name:" + mOrderDetail.products.get(index).name);
                        // Reaching the last index ends the chain; otherwise the next product is
                        // requested.
                        if (index + 1 >= mOrderDetail.products.size()) {
                            dismissLoading();
                            new ntDiaLog(OrderDetailActivity.this).getToast(true, "已成功加入购物车", 0).show();
                            EventBus.getDefault().post(new EventClose(OrderActivity.class));
                            EventBus.getDefault().post(new EventChangMainTab(2));
                            finish();
                        } else {
                            addSameGoods(index + 1);
                        }
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        System.out.println("------------------------------" + mOrderDetail.products.size() + "index:" + index + "->" + e.toString());
                        if (index + 1 >= mOrderDetail.products.size()) {
                            dismissLoading();
                            new ntDiaLog(OrderDetailActivity.this).getToast(true, "已成功加入购物车", 0).show();
                            EventBus.getDefault().post(new EventClose(OrderActivity.class));
                            EventBus.getDefault().post(new EventChangMainTab(2));
                            finish();
                        } else {
                            addSameGoods(index + 1);
                        }
                        dismissLoading();
                    }
                });
    }


    @OnLongClick({R.id.name, R.id.phone, R.id.address, R.id.expressCode})
    public boolean copyPlainText(TextView tv) {
        // The view id picks the product label used in the toast; the default applies only to an id
        // outside the four bound to this handler.
        String type = "未知";
        switch (tv.getId()) {
            case R.id.name:
                type = "姓名";
                break;
            case R.id.phone:
                type = "手机号";
                break;
            case R.id.address:
                type = "收货地址";
                break;
            case R.id.expressCode:
                type = "快递单号";
                break;
        }

        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text as displayed, so the address comes as its space-joined parts, while
        // name, phone and shipping number are copied as is.
        ClipData.Item item = new ClipData.Item(tv.getText().toString());
        cm.setPrimaryClip(new ClipData("nzhg", new String[]{"text/plain"}, item));
        N.showLong(String.format(Locale.getDefault(), "%s已复制", type));

        return false;
    }

    @OnLongClick(R.id.idCard)
    public boolean copyIdCard() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the stored ID card number instead of the view text, so the label prefix is left
        // out.
        ClipData.Item item = new ClipData.Item(mOrderDetail.receiveIdCard);
        cm.setPrimaryClip(new ClipData("nzhg", new String[]{"text/plain"}, item));
        N.showLong("身份证号已复制");

        return false;
    }

    @OnClick(R.id.customerService)
    public void customerService() {
        // Fetches the company info with a fixed code on every tap and shows the contact dialog
        // built from the returned QR code value.
        mCommonModel.getCompanyInfo("NZH")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseCompany>(getModuleLife()) {
                    @Override protected void onDataCallback(ResponseCompany responseCompany) {
                        ContactServerDialog.getInstance(responseCompany.qrcode)
                                .show(getSupportFragmentManager(), "contactServer");
                    }
                });
    }

    /**
     * Previews shipImgUrl; the handler below previews the separate shipPhotoUrl, and each one
     * matches the row whose visibility was set from the same field.
     */
    @OnClick(R.id.orderPicture)
    public void openOrderPicture() {
        if (mOrderDetail != null) {
            startActivity(new Intent(this, PreviewImageActivity.class)
                    .putExtra("imageUrl", mOrderDetail.shipImgUrl));
        }
    }

    @OnClick(R.id.realPicture)
    public void realPicture() {
        if (mOrderDetail != null) {
            startActivity(new Intent(this, PreviewImageActivity.class)
                    .putExtra("imageUrl", mOrderDetail.shipPhotoUrl));
        }
    }

    @OnClick(R.id.receivedConfirm)
    public void receivedConfirm() {
        if (mOrderDetail != null) {
            // The listener given to show sends the receipt confirmation for this order number; on
            // success a toast appears and the detail reloads, so the status and buttons update.
            FastDialog.showMessageDialog("请收到货后再点击“确定”，否则可能钱货两空哦~", "取消")
                    .show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            mOrderModel.receivedConfirm(mOrderDetail.orderNumber)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new EmptyObserver() {
                                        @Override public void onSuccess() {
                                            N.showLong("收货成功");
                                            requestOrderDetail();
                                        }
                                    });
                        }
                    });
        }
    }

    @OnClick(R.id.expressTrace)
    public void expressTrace() {
        // Passes the shipping number, courier code, courier name and the order's website to the
        // tracking screen under the keys it reads.
        startActivity(new Intent(this, ExpressActivity.class)
                .putExtra("code", mOrderDetail.shippingNumber)
                .putExtra("company", mOrderDetail.courierCode)
                .putExtra("name", mOrderDetail.courierName)
                .putExtra("url", mOrderDetail.website));
    }

    @OnClick(R.id.cancel)
    public void cancel() {
        if (mOrderDetail != null) {
            // Nothing is sent until the dialog's commit button is pressed; the request runs inside
            // that listener.
            ConfirmDialog dialog = ConfirmDialog.getInstance("取消订单后，此订单的商品需要重新购买，确定要继续吗？");
            dialog.setCommitClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    loading();
                    mOrderModel.orderCancel(mOrderDetail.orderNumber)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new EmptyObserver() {
                                @Override public void onSuccess() {
                                    N.showLong("取消订单成功");
                                    // The refresh event lets other listeners, such as order lists,
                                    // reload; this screen then refetches its own detail to show
                                    // the cancelled status.
                                    EventBus.getDefault().post(new EventOrderRefresh());
                                    requestOrderDetail();
                                }

                                // Loading is cleared when the request completes, after onSuccess
                                // has run on a normal finish.
                                @Override public void onCompleted() {
                                    super.onCompleted();
                                    dismissLoading();
                                }
                            });
                }
            });
            dialog.show(getSupportFragmentManager(), "confirm");
        }
    }

    @OnClick(R.id.pay)
    public void pay() {
        if (mOrderDetail != null) {
            // The pay screen takes a list of order ids as strings; here the list holds only this
            // order's id, and the welcome step is turned off.
            ArrayList<String> idList = new ArrayList<>();
            idList.add(Long.toString(mOrderDetail.id));
            Intent intent = new Intent(this, OrderPayActivity.class);
            intent.putExtra("showWelcome", false);
            intent.putExtra("orderIds", idList);
            startActivity(intent);
        }
    }
}
