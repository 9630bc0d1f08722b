/*
 * Lists the saved sender records, ten per page, from the order interface model. Each row shows the
 * sender name, a phone number with digits 4 to 6 masked, and the address. Tapping a row highlights
 * it and stores its position, and getSelectSender returns that record. translate pulls the row
 * list out of the paged response.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseSenderInfo;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.bean.response.ResultList;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.OrderInterface;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.SingleAdapterForRecycler;

import java.util.List;
import java.util.Locale;

import rx.Observable;

@ContentView(R.layout.item_recent_address)
public class RecentSenderAdapter extends SingleAdapterForRecycler<ResponseSenderInfo, Result<ResultList<ResponseSenderInfo>>> {
    /**
     * -1 means nothing is selected. Nothing in this class resets it after a tap.
     */
    private int mSelectPosition = -1;
    private OrderInterface mOrderModel;

    @Override
    public void binding(final int position, ResponseSenderInfo data, CommonViewHolder holder) {
        String phone = TextUtils.isEmpty(data.sendPhone) ? "" : data.sendPhone;
        // For example, "0211234567" becomes "0211***567". A number shorter than 7 characters is
        // shown as is.
        if (phone.length() >= 7) {
            phone = phone.substring(0, 4) + "***" + phone.substring(7);
        }

        holder.setText(R.id.userInfo, String.format(Locale.getDefault(), "%s %s", data.sendName, phone));
        holder.setText(R.id.address, data.sendAddress);

        // The background is set on every bind so a recycled row does not keep a previous
        // highlight.
        holder.getConvertView().setBackgroundColor(Color.parseColor(mSelectPosition == position ? "#55FFA800" : "#ffffff"));
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding every row moves the highlight to the tapped row.
                mSelectPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Nullable
    @Override
    public List<ResponseSenderInfo> translate(Result<ResultList<ResponseSenderInfo>> responseData) {
        // Assumes the response carries a non-null data object.
        return responseData.data.rows;
    }

    @Override
    public Observable<Result<ResultList<ResponseSenderInfo>>> genDataRequest(boolean isRefresh, int pageIndex) {
        // The model is created on the first request and reused for later pages.
        if (mOrderModel == null) {
            mOrderModel = new InterfaceManager().getOrderModel();
        }
        return mOrderModel.getSavedSenderInfoList(pageIndex, 10);
    }

    @Nullable
    public ResponseSenderInfo getSelectSender() {
        // The stored position indexes the currently loaded data.
        return mSelectPosition != -1 ? getData().get(mSelectPosition) : null;
    }
}
