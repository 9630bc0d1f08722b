/*
 * Binds orders from a paged order-list request into a RecyclerView, filtered by a status fixed at
 * construction and an optional search keyword. Each bind first resets the optional views with
 * hideViews, then lets showViews open the actions for the order's status, then sets visibility
 * from the order's own fields, and finally attaches click handlers through registerListeners. The
 * handlers confirm receipt, delete after a confirmation dialog, fetch a QR code for the contact
 * dialog, or open the preview, payment and detail screens. Receipt and delete reload the list only
 * when their request succeeds.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.base.FastDialog;
import com.x.android.seanaughty.bean.OrderExpress;
import com.x.android.seanaughty.bean.response.ResponseCompany;
import com.x.android.seanaughty.bean.response.ResponseOrder;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.bean.response.ResultList;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.EmptyObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.OrderInterface;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.ViewTagReuse;
import com.x.android.seanaughty.mvp.common.activity.PreviewImageActivity;
import com.x.android.seanaughty.mvp.common.adapter.SingleAdapterForRecycler;
import com.x.android.seanaughty.mvp.order.activity.OrderDetailActivity;
import com.x.android.seanaughty.mvp.order.activity.OrderPayActivity;
import com.x.android.seanaughty.mvp.order.dialog.ContactServerDialog;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description : 订单适配器
 */
@ContentView(R.layout.item_order)
public class OrderAdapter extends SingleAdapterForRecycler<ResponseOrder, Result<ResultList<ResponseOrder>>> {

    /**
     * Both models are created once in the constructor and shared by every bound row's handlers.
     */
    private OrderInterface mOrderModel;
    private CommonInterface mCommonModel;

    /**
     * Passed unchanged to getOrderList on every page request and never changed after construction.
     */
    private String mStatus;

    /**
     * Null until setKeyword is first called, so the first requests go out without a keyword.
     */
    private String mKeyword;

    /**
     * The activity-typed casts in the delete and contact handlers require the context this adapter
     * runs in to be castable to AppCompatActivity, BaseActivity and FragmentActivity.
     */
    public OrderAdapter(String status) {
        super(-1, false);
        mStatus = status;
        mOrderModel = new InterfaceManager().getOrderModel();
        mCommonModel = new InterfaceManager().getCommonInterface();
        // Called last so that mOrderModel and mStatus, which genDataRequest reads, are already set
        // if loading reaches it.
        refresh();
    }

    @Override
    public void binding(int position, final ResponseOrder data, final CommonViewHolder holder) {
        // Holders are recycled, so every optional view is reset first and shown again below only
        // if this order needs it.
        hideViews(holder);
        showViews(data.status, holder);
        String name = String.format(Locale.getDefault(), "收件人： %s", data.receiveName);
        String phone = String.format(Locale.getDefault(), "电话： %s", data.receivePhone);
        String address = String.format(Locale.getDefault(), "地址： %s %s %s %s", Utils.getNotNullStr(data.receiveProvince), Utils.getNotNullStr(data.receiveCity), Utils.getNotNullStr(data.receiveArea), Utils.getNotNullStr(data.receiveAddress));
        String express = String.format(Locale.getDefault(), "快递公司： %s", data.courierName);
        holder.setText(R.id.orderNum, String.format(Locale.getDefault(), "订单编号：%s", data.orderNumber));
        holder.setText(R.id.status, data.formatStatus());
        // The offset 5 equals the length of the "收件人： " prefix (three characters, a full-width
        // colon and a space), so the color span covers only the name; the phone and address
        // prefixes are 4 long and the courier prefix is 6.
        holder.setText(R.id.receiveName, Utils.getTextSomeOtherColor(5, name.length(), name, mContext.getResources().getColor(R.color.textAccent)));
        holder.setText(R.id.receivePhone, Utils.getTextSomeOtherColor(4, phone.length(), phone, mContext.getResources().getColor(R.color.textAccent)));
        holder.setText(R.id.receiveAddress, Utils.getTextSomeOtherColor(4, address.length(), address, mContext.getResources().getColor(R.color.textAccent)));
        holder.setText(R.id.idCard, String.format(Locale.getDefault(), "身份证：%s", data.receiveIdCard));
        holder.setText(R.id.expressName, Utils.getTextSomeOtherColor(6, express.length(), express, mContext.getResources().getColor(R.color.textPrimary)));
        // Shows both currencies as "first amount/second amount", for example "A 12.00/B 60.00"
        // when the currency names are A and B.
        holder.setText(R.id.feeCount, String.format(Locale.getDefault(), "%s %s/%s %s", data.firstCurrencyName, data.feeWithExpress, data.secondCurrencyName, data.feeWithExpressSecond));
        holder.setText(R.id.expressFee, String.format(Locale.getDefault(), "%s %s/%s %s", data.firstCurrencyName, data.firstShippingFeeAmount, data.secondCurrencyName, data.secondShippingFeeAmount));
        holder.setText(R.id.remark, String.format(Locale.getDefault(), "备注：%s", data.customerComment));

        // The courier adapter is cached on the list view's tag, so a recycled row reuses it and
        // only swaps in this order's data.
        holder.useViewTagCache(new ViewTagReuse<OrderExpressAdapter>() {
            @Override
            public OrderExpressAdapter reuse(OrderExpressAdapter tag, View view) {
                if (null == tag)
                    tag = new OrderExpressAdapter();
                List<OrderExpress> expresses = new ArrayList<>();
                String[] codeArray = null;
                // One OrderExpress is built per comma-separated tracking code, all sharing the
                // order's courier, name and website; "a,b" yields two entries.
                if (null != data.shippingNumber)
                    codeArray = data.shippingNumber.split(",");
                if (null == codeArray || codeArray.length == 0)
                    codeArray = new String[]{data.shippingNumber};
                for (String code : codeArray) {
                    OrderExpress express = new OrderExpress();
                    express.code = code;
                    express.company = data.courierCode;
                    express.name = data.courierName;
                    express.url = data.website;
                    expresses.add(express);
                }
                tag.setData(expresses);
                ((RecyclerView) view).setAdapter(tag);
                return tag;
            }
        }, R.id.expressList);

        CheckBox checkBox = holder.getView(R.id.orderNum);
        // The old listener is removed before setChecked, otherwise a recycled holder's previous
        // listener would write this order's state into the previously bound order.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.paySelected);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Selection is kept on the order object itself, so it survives scrolling and
                // rebinding.
                data.paySelected = isChecked;
            }
        });

        if (!TextUtils.isEmpty(data.customerComment))
            holder.setVisibility(R.id.remark, View.VISIBLE);
        if (!TextUtils.isEmpty(data.receiveIdCard)) {
            holder.setVisibility(R.id.idCard, View.VISIBLE);
        }
        if (!TextUtils.isEmpty(data.firstShippingFeeAmount) && !TextUtils.isEmpty(data.secondShippingFeeAmount)) {
            holder.setVisibility(R.id.expressFeeLayout, View.VISIBLE);
        }
        holder.setVisibility(R.id.actionRealPicture, TextUtils.isEmpty(data.shipPhotoUrl) ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.actionReceivedPicture, TextUtils.isEmpty(data.shipImgUrl) ? View.GONE : View.VISIBLE);
        // Runs after showViews and sets expressLayout in every case, so this line decides its
        // final visibility: shown only when both the tracking number and the courier code are
        // present, whatever the status.
        holder.setVisibility(R.id.expressLayout, !TextUtils.isEmpty(data.shippingNumber) && !TextUtils.isEmpty(data.courierCode) ? View.VISIBLE : View.GONE);
        // A total of zero or below counts as free: the free flag replaces both fee lines.
        if (data.totalAmount <= 0) {
            holder.setVisibility(R.id.freeFlag, View.VISIBLE);
            holder.setVisibility(R.id.feeCount, View.GONE);
            holder.setVisibility(R.id.expressFee, View.GONE);
        } else {
            holder.setVisibility(R.id.freeFlag, View.GONE);
            holder.setVisibility(R.id.feeCount, View.VISIBLE);
            holder.setVisibility(R.id.expressFee, View.VISIBLE);
        }

        // Listeners are attached on every bind so the handlers capture the order now bound rather
        // than one from a recycled row.
        registerListeners(data, holder);
    }

    /**
     * Also clears the check drawable that statuses 2 and 3 add, so a recycled row from a payable
     * order does not keep it.
     */
    private void hideViews(CommonViewHolder holder) {
        holder.setVisibility(R.id.actionPay, View.GONE);
        holder.setVisibility(R.id.actionDelete, View.GONE);
        holder.setVisibility(R.id.expressLayout, View.GONE);
        holder.setVisibility(R.id.remark, View.GONE);
        holder.setVisibility(R.id.actionReceived, View.GONE);
        holder.setVisibility(R.id.actionContactServer, View.GONE);
        holder.setVisibility(R.id.idCard, View.GONE);
        holder.setVisibility(R.id.expressFeeLayout, View.GONE);
        CheckBox orderSelected = holder.getView(R.id.orderNum);
        orderSelected.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Status 8 falls through into 10, so it shows both the delete action and the express layout.
     * Statuses 5 and 9 await receipt, as on the detail screen, so they offer its confirmation.
     * Statuses 2 and 3 also add the selection drawable that hideViews clears.
     */
    private void showViews(int status, CommonViewHolder holder) {
        switch (status) {
            case 4:
                holder.setVisibility(R.id.actionContactServer, View.VISIBLE);
                break;
            case 8:
                holder.setVisibility(R.id.actionDelete, View.VISIBLE);
            case 10:
                holder.setVisibility(R.id.expressLayout, View.VISIBLE);
                break;
            case 6:
                holder.setVisibility(R.id.actionDelete, View.VISIBLE);
                break;
            case 5:
            case 9:
                holder.setVisibility(R.id.expressLayout, View.VISIBLE);
                holder.setVisibility(R.id.actionReceived, View.VISIBLE);
                break;
            case 2:
            case 3:
                holder.setVisibility(R.id.actionPay, View.VISIBLE);
                CheckBox orderSelected = holder.getView(R.id.orderNum);
                orderSelected.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_shop_car_single_check, 0, 0, 0);
                break;
            default:
                // Any status not listed above, such as 1 or 7, only logs to standard output and
                // leaves every action hidden.
                System.out.println("未知的订单状态");
        }
    }

    private void registerListeners(final ResponseOrder data, CommonViewHolder holder) {
        holder.setOnClickListener(R.id.actionRealPicture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, PreviewImageActivity.class).putExtra("imageUrl", data.shipPhotoUrl));
            }
        });
        holder.setOnClickListener(R.id.actionReceivedPicture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, PreviewImageActivity.class).putExtra("imageUrl", data.shipImgUrl));
            }
        });
        holder.setOnClickListener(R.id.actionReceived, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is delivered on the main thread; onNext reloads the list without
                // checking the result's content, while an error is only printed and leaves the
                // list as it is.
                mOrderModel.receivedConfirm(data.orderNumber).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Result result) {
                        refreshWithAnim();
                    }
                });
            }
        });
        holder.setOnClickListener(R.id.actionDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion only starts from the dialog's listener; the context is cast to
                // AppCompatActivity to reach its fragment manager.
                FastDialog.showMessageDialog("删除的订单无法查看和申请售后，是否继续？", "取消")
                        .show(((AppCompatActivity) mContext).getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, String> param = new HashMap<>();
                                // The request always carries exactly one id, under the indexed key
                                // "orderIds[0]".
                                param.put("orderIds[0]", Long.toString(data.id));
                                mOrderModel.orderDelete(param).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver() {
                                    @Override
                                    public void onSuccess() {
                                        refreshWithAnim();
                                        N.showShort("删除成功");
                                    }
                                });
                            }
                        });
            }
        });
        holder.setOnClickListener(R.id.actionContactServer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lambda-style callback's parameter shadows the order named data, so qrcode
                // below comes from the company response, not the order.
                mCommonModel.getCompanyInfo("NZH").observeOn(AndroidSchedulers.mainThread()).subscribe(new DataObserver<ResponseCompany>(((BaseActivity) mContext).getModuleLife()) {
                    @Override
                    protected void onDataCallback(ResponseCompany data) {
                        FragmentActivity activity = ((FragmentActivity) mContext);
                        ContactServerDialog.getInstance(data.qrcode).show(activity.getSupportFragmentManager(), "contactServer");
                    }
                });
            }
        });
        holder.setOnClickListener(R.id.actionPay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment screen receives a one-element list holding this order's id as a
                // string, with showWelcome set to false.
                ArrayList<String> list = new ArrayList<String>();
                list.add(Long.toString(data.id));
                Intent intent = new Intent(mContext, OrderPayActivity.class);
                intent.putExtra("showWelcome", false);
                intent.putExtra("orderIds", list);
                mContext.startActivity(intent);
            }
        });
        holder.setOnClickListener(R.id.infoCard, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed as a string and the order number alongside it.
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("orderId", Long.toString(data.id));
                intent.putExtra("orderNum", data.orderNumber);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    @Nullable
    public List<ResponseOrder> translate(Result<ResultList<ResponseOrder>> data) {
        // Returns the rows of the page; if data.data is null this line throws a
        // NullPointerException rather than returning null.
        return data.data.rows;
    }

    @Override
    public Observable<Result<ResultList<ResponseOrder>>> genDataRequest(boolean isRefresh, int page) {
        // Requests 10 orders per page; isRefresh is not used, so a refresh and a next-page load
        // differ only in page.
        return mOrderModel.getOrderList(mStatus, page, 10, mKeyword);
    }

    public void setKeyword(String keyword) {
        // The keyword is stored before the reload so that the next request built by genDataRequest
        // includes it.
        mKeyword = keyword;
        refreshWithAnim(1200);
    }
}
