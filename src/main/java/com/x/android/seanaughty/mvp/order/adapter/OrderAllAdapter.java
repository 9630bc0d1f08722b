/*
 * Loads the "all" order list ten orders at a time and spreads each returned order over five
 * grouped sections: unpaid, not yet shipped, in transit, received and canceled. refresh() fetches
 * page 1 and loadMore() fetches the next page, and both feed the single shared mObserver. That
 * observer clears the groups only for a refresh, then sorts each order by its pay flag and status.
 * Binding the last row calls loadMore() while isMore is set and no request is running, and
 * isLoading is cleared again in onCompleted. All groups share one row binding in BaseOrderGroup
 * and differ only in the check box, the fee block and the delete action.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.base.FastDialog;
import com.x.android.seanaughty.bean.response.ResponseCompany;
import com.x.android.seanaughty.bean.response.ResponseOrder;
import com.x.android.seanaughty.bean.response.ResultList;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.EmptyObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.OrderInterface;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.MultiTypeAdapter;
import com.x.android.seanaughty.mvp.order.activity.ExpressActivity;
import com.x.android.seanaughty.mvp.order.activity.OrderDetailActivity;
import com.x.android.seanaughty.mvp.order.dialog.ContactServerDialog;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class OrderAllAdapter extends MultiTypeAdapter {
    //是否刷新
    private boolean isRefresh = true;
    //是否还有更多
    private boolean isMore;
    //当前页面
    private int mCurrPage = 1;
    /**
     * Each model comes from its own InterfaceManager instance; mOrderModel serves the list
     * requests and deletion, and mCommonModel serves the company info for the contact dialog.
     */
    private OrderInterface mOrderModel = new InterfaceManager().getOrderModel();
    private CommonInterface mCommonModel = new InterfaceManager().getCommonInterface();
    //搜索内容
    private String mKeyword;
    /**
     * Set by refresh() and loadMore() before a request and cleared in onCompleted, so
     * onBindViewHolder does not start another page while one is in flight.
     */
    private boolean isLoading;

    //刷新
    private SmartRefreshLayout mRefresh;

    /**
     * One observer serves both refresh() and loadMore(), so it reads isRefresh when the callback
     * runs to decide whether to clear first. It is built in a field initializer, so mContext must
     * already be a BaseActivity when the adapter is created, or the cast throws
     * ClassCastException.
     */
    private DataObserver<ResultList<ResponseOrder>> mObserver = new DataObserver<ResultList<ResponseOrder>>(((BaseActivity) mContext).getModuleLife()) {
        @Override
        protected void onDataCallback(ResultList<ResponseOrder> resultListResult) {
            // Clearing waits until data arrives, so the old rows stay visible until a refresh
            // returns.
            if (isRefresh) clear();
            // A null or empty page is the only thing that sets isMore false. A short page such as
            // 3 rows still leaves isMore true, so the next bind of the last row requests one more
            // page.
            if (resultListResult.rows != null && !resultListResult.rows.isEmpty()) {
                for (ResponseOrder order : resultListResult.rows) {
                    //未支付订单
                    if (!order.isPay && order.status != 6) {
                        // Unpaid orders go here whatever their status, except status 6. For
                        // example, isPay false with status 5 lands here, while isPay false with
                        // status 6 reaches the switch and goes to mCanceledOrderGroup.
                        mUnpayOrderGroup.addData(order);
                        continue;
                    }
                    //按照状态进行分类
                    switch (order.status) {
                        //未快递
                        case 4:
                        case 7:
                            mUnexpressOrderGroup.addData(order);
                            break;
                        //快递中
                        case 5:
                        case 9:
                        case 10:
                            mExpressingOrderGroup.addData(order);
                            break;
                        //已取消
                        case 6:
                            mCanceledOrderGroup.addData(order);
                            break;
                        //已收件
                        case 8:
                            // A status outside 4 to 10 matches no case, so such an order is not
                            // added to any group and is not shown.
                            mReceivedOrderGroup.addData(order);
                            break;
                    }
                }
            } else {
                // Once false, onBindViewHolder stops calling loadMore() until refresh() sets it
                // true again.
                isMore = false;
            }

        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            isLoading = false;
            // mRefresh is null until setRefreshLayout() is called, hence the check; when set, it
            // stops the indicator after both refresh and load-more requests.
            if (mRefresh != null) mRefresh.finishRefresh();
        }
    };
    /**
     * This group is created in its field initializer and the other four in the constructor.
     */
    private UnpayOrderGroup mUnpayOrderGroup = new UnpayOrderGroup();
    private UnexpressOrderGroup mUnexpressOrderGroup;
    private ExpressingOrderGroup mExpressingOrderGroup;
    private ReceivedOrderGroup mReceivedOrderGroup;
    private CanceledOrderGroup mCanceledOrderGroup;

    public OrderAllAdapter() {
        addGroup(mUnpayOrderGroup);
        mUnexpressOrderGroup = new UnexpressOrderGroup();
        addGroup(mUnexpressOrderGroup);
        mExpressingOrderGroup = new ExpressingOrderGroup();
        addGroup(mExpressingOrderGroup);
        mReceivedOrderGroup = new ReceivedOrderGroup();
        addGroup(mReceivedOrderGroup);
        mCanceledOrderGroup = new CanceledOrderGroup();
        addGroup(mCanceledOrderGroup);
        // All five groups are created and registered before this first request, so the observer
        // never finds a group field still null.
        refresh();
    }

    //设置搜索关键字
    public void setKeyword(String keyword) {
        // A new keyword restarts paging from page 1; the keyword is passed to getOrderList as
        // given, including null when no search is set.
        mKeyword = keyword;
        refresh();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Fires when the last row is bound. With 10 rows, binding position 9 (getItemCount() - 1)
        // requests the next page, provided isMore is true and no request is pending.
        if (position >= getItemCount() - 1 && isMore && !isLoading) {
            loadMore();
        }
    }

    //初始化数据
    public void refresh() {
        // The flags are reset before the call so the callback clears the groups and paging starts
        // over; mCurrPage goes back to 1 to match the page requested.
        isRefresh = true;
        isMore = true;
        isLoading = true;
        mCurrPage = 1;
        // Requests page 1 with 10 per page, and delivers the result on the main thread because the
        // observer changes adapter data.
        mOrderModel.getOrderList("all", 1, 10, mKeyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserver);
    }

    private void loadMore() {
        isRefresh = false;
        isLoading = true;
        // The pre-increment advances the page before the request, so after page 1 this asks for
        // page 2. isRefresh false makes the callback append instead of clear.
        mOrderModel.getOrderList("all", ++mCurrPage, 10, mKeyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserver);
    }

    /**
     * Registers a pull-to-refresh listener that reloads page 1, and keeps the layout so mObserver
     * can stop its indicator. Passing null only clears the stored reference.
     */
    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        mRefresh = refreshLayout;
        if (mRefresh != null) {
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    refresh();
                }
            });
        }
    }

    /**
     * Called each time an unpaid order's check box changes, after data.paySelected is updated; it
     * may be null.
     */
    private UnPayOrderSelectChangedListener mUnPaySelectChangedListener;

    public void setOnUnPaySelectedListener(UnPayOrderSelectChangedListener listener) {
        mUnPaySelectChangedListener = listener;
    }

    /**
     * The callback carries no arguments, so a listener has to read the orders' paySelected flags
     * itself to learn the selection.
     */
    public interface UnPayOrderSelectChangedListener {
        void changed();
    }

    /**
     * Shared row binding for every group: it formats the receiver, express and fee texts, shows or
     * hides the optional lines, and wires the trace, contact and detail clicks. Subclasses call it
     * first and then override parts of the result.
     */
    public abstract class BaseOrderGroup extends RecyclerGroup<ResponseOrder> {

        @Override
        protected void binding(int positionOfRecyclerView, int positionOfGroup, final ResponseOrder data, CommonViewHolder holder) {
            String receiveName = String.format(Locale.getDefault(), "收件人： %s", data.receiveName);
            String receivePhone = String.format(Locale.getDefault(), "电话： %s", data.receivePhone);
            String receiveAddress = String.format(Locale.getDefault(), "地址： %s %s %s %s", data.receiveProvince, data.receiveCity, data.receiveArea, data.receiveAddress);
            String expressName = String.format(Locale.getDefault(), "快递公司： %s", data.courierName);
            String expressCode = String.format(Locale.getDefault(), "快递单号： %s", data.shippingNumber);
            // The remark and ID-card lines are hidden when their text is null or empty.
            holder.setVisibility(R.id.remark, TextUtils.isEmpty(data.customerComment) ? View.GONE : View.VISIBLE);
            holder.setText(R.id.remark, data.customerComment);
            holder.setText(R.id.orderNum, String.format(Locale.getDefault(), "订单编号：%s", data.orderNumber));
            // This follows the grouping rule: an unpaid order shows 未支付 unless its status is 6, in
            // which case formatStatus() is shown as for paid orders.
            holder.setText(R.id.status, data.isPay || data.status == 6 ? data.formatStatus() : "未支付");
            // Each start offset equals its label's length including the trailing space. For
            // example, "收件人： " is 5 characters and "电话： " is 4, so the range up to the string's
            // end covers only the value.
            holder.setText(R.id.receiveName, Utils.getTextSomeOtherColor(5, receiveName.length(), receiveName, mContext.getResources().getColor(R.color.textAccent)));
            holder.setText(R.id.receivePhone, Utils.getTextSomeOtherColor(4, receivePhone.length(), receivePhone, mContext.getResources().getColor(R.color.textAccent)));
            holder.setText(R.id.receiveAddress, Utils.getTextSomeOtherColor(4, receiveAddress.length(), receiveAddress, mContext.getResources().getColor(R.color.textAccent)));
            holder.setText(R.id.expressName, Utils.getTextSomeOtherColor(6, expressName.length(), expressName, mContext.getResources().getColor(R.color.textPrimary)));
            holder.setText(R.id.expressCode, Utils.getTextSomeOtherColor(6, expressCode.length(), expressCode, mContext.getResources().getColor(R.color.textPrimary)));
            // Each amount is shown as first currency then second, so names A and B with 12.5 and
            // 60 give "A 12.5/B 60".
            holder.setText(R.id.feeCount, String.format(Locale.getDefault(), "%s %s/%s %s", data.firstCurrencyName, data.feeWithExpress, data.secondCurrencyName, data.feeWithExpressSecond));
            holder.setText(R.id.expressFee, String.format(Locale.getDefault(), "%s %s/%s %s", data.firstCurrencyName, data.firstShippingFeeAmount, data.secondCurrencyName, data.secondShippingFeeAmount));
            holder.setText(R.id.idCard, String.format(Locale.getDefault(), "身份证：%s", data.receiveIdCard));
            holder.setVisibility(R.id.idCard, TextUtils.isEmpty(data.receiveIdCard) ? View.GONE : View.VISIBLE);
            // The express-fee block appears only when both shipping amounts are non-empty; the
            // unpaid and canceled groups hide it afterwards regardless.
            holder.setVisibility(R.id.expressLayout, !TextUtils.isEmpty(data.firstShippingFeeAmount) && !TextUtils.isEmpty(data.secondShippingFeeAmount) ? View.VISIBLE : View.GONE);
            //物流跟踪
            holder.setOnClickListener(R.id.expressTrace, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ExpressActivity.class);
                    intent.putExtra("code", data.shippingNumber);
                    intent.putExtra("company", data.courierCode);
                    intent.putExtra("url", data.website);
                    mContext.startActivity(intent);
                }
            });
            //联系客服
            holder.setOnClickListener(R.id.contactService, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap fetches the company info for "NZH" again and, on success, shows its
                    // QR code in a ContactServerDialog; mContext must be a FragmentActivity for
                    // the cast.
                    mCommonModel.getCompanyInfo("NZH")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DataObserver<ResponseCompany>(((BaseActivity) mContext).getModuleLife()) {
                                @Override
                                protected void onDataCallback(ResponseCompany responseCompany) {
                                    FragmentActivity activity = (FragmentActivity) mContext;
                                    ContactServerDialog
                                            .getInstance(responseCompany.qrcode)
                                            .show(activity.getSupportFragmentManager(), "contactServer");
                                }
                            });
                }
            });
            // A tap anywhere on the row opens the order detail. The id is put as a String, so the
            // receiver must read it with getStringExtra, since getLongExtra would return its
            // default.
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("orderId", Long.toString(data.id));
                    intent.putExtra("orderNum", data.orderNumber);
                    mContext.startActivity(intent);
                }
            });
        }
    }


    /**
     * Unpaid rows turn the order number into a check box whose state is stored on the order
     * itself, so a selection survives scrolling and view reuse.
     */
    public class UnpayOrderGroup extends BaseOrderGroup {

        @Override
        protected int getLayoutId() {
            return -1;
        }

        @Override
        protected void binding(int positionOfRecyclerView, int positionOfGroup, final ResponseOrder data, CommonViewHolder holder) {
            super.binding(positionOfRecyclerView, positionOfGroup, data, holder);
            CheckBox orderSelected = holder.getView(R.id.orderNum);
            // This is set after super.binding so it overrides the visibility chosen from the
            // shipping amounts.
            holder.setVisibility(R.id.expressLayout, View.GONE);
            orderSelected.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_shop_car_single_check, 0, 0, 0);
            // The old listener is removed before setChecked. Otherwise, restoring this order's
            // state on a reused holder would fire the previous listener and overwrite another
            // order's paySelected.
            orderSelected.setOnCheckedChangeListener(null);
            orderSelected.setChecked(data.paySelected);
            orderSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is written before the callback, so the listener already sees the
                    // new selection.
                    data.paySelected = isChecked;
                    if (mUnPaySelectChangedListener != null) {
                        mUnPaySelectChangedListener.changed();
                    }
                }
            });
        }

    }

    /**
     * This adds the check drawable to the base binding. Removing any listener left on the holder's
     * check box keeps toggling it from changing an order or calling mUnPaySelectChangedListener.
     */
    public class UnexpressOrderGroup extends BaseOrderGroup {

        @Override
        protected int getLayoutId() {
            return -1;
        }

        @Override
        protected void binding(int positionOfRecyclerView, int positionOfGroup, final ResponseOrder data, CommonViewHolder holder) {
            super.binding(positionOfRecyclerView, positionOfGroup, data, holder);
            CheckBox orderSelected = holder.getView(R.id.orderNum);
            orderSelected.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_shop_car_single_check, 0, 0, 0);
            orderSelected.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Binds exactly like UnexpressOrderGroup; only the orders routed here differ.
     */
    public class ExpressingOrderGroup extends BaseOrderGroup {

        @Override
        protected int getLayoutId() {
            return -1;
        }

        @Override
        protected void binding(int positionOfRecyclerView, int positionOfGroup, final ResponseOrder data, CommonViewHolder holder) {
            super.binding(positionOfRecyclerView, positionOfGroup, data, holder);
            CheckBox orderSelected = holder.getView(R.id.orderNum);
            orderSelected.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_shop_car_single_check, 0, 0, 0);
            orderSelected.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Binds exactly like UnexpressOrderGroup; only the orders routed here differ.
     */
    public class ReceivedOrderGroup extends BaseOrderGroup {

        @Override
        protected int getLayoutId() {
            return -1;
        }

        @Override
        protected void binding(int positionOfRecyclerView, int positionOfGroup, final ResponseOrder data, CommonViewHolder holder) {
            super.binding(positionOfRecyclerView, positionOfGroup, data, holder);
            CheckBox orderSelected = holder.getView(R.id.orderNum);
            orderSelected.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_shop_car_single_check, 0, 0, 0);
            orderSelected.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Canceled rows hide the express-fee block and add a delete button that shows a message dialog
     * first.
     */
    public class CanceledOrderGroup extends BaseOrderGroup {

        @Override
        protected int getLayoutId() {
            return -1;
        }

        @Override
        protected void binding(int positionOfRecyclerView, int positionOfGroup, final ResponseOrder data, CommonViewHolder holder) {
            super.binding(positionOfRecyclerView, positionOfGroup, data, holder);
            CheckBox orderSelected = holder.getView(R.id.orderNum);
            holder.setVisibility(R.id.expressLayout, View.GONE);
            orderSelected.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_shop_car_single_check, 0, 0, 0);
            orderSelected.setOnCheckedChangeListener(null);
            holder.setOnClickListener(R.id.del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent only from the click listener given to the
                    // dialog's show().
                    FastDialog.showMessageDialog("删除的订单无法查看和申请售后，是否继续？", "取消")
                            .show(((AppCompatActivity) mContext).getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Map<String, String> map = new HashMap<>();
                                    // The server takes an indexed orderIds list; only index 0 is
                                    // filled, so exactly this one order is named.
                                    map.put("orderIds[0]", Long.toString(data.id));
                                    mOrderModel.orderDelete(map)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new EmptyObserver() {
                                                @Override
                                                public void onSuccess() {
                                                    N.showShort("删除成功");
                                                }
                                            });
                                }
                            });
                }
            });
        }
    }
}
