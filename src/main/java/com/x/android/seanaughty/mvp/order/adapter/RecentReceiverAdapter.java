/*
 * Lists saved receiver addresses, ten per page, with the request built from the user interface
 * model and an optional keyword. Each row masks part of the phone and ID card number. Tapping a
 * row highlights it and records it as the selection, which getSelectAddress returns. setKeyword
 * clears the selection and refreshes, because the new result list has different rows.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseAddress;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.bean.response.ResultList;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.SingleAdapterForRecycler;
import com.x.android.seanaughty.util.Utils;

import java.util.List;
import java.util.Locale;

import rx.Observable;

@ContentView(R.layout.item_recent_address)
public class RecentReceiverAdapter extends SingleAdapterForRecycler<ResponseAddress, Result<ResultList<ResponseAddress>>> {
    /**
     * -1 means no row is selected.
     */
    private int mSelectPosition = -1;
    private UserInterface mUserModel;
    private String mKeyword;

    @Override
    public void binding(final int position, ResponseAddress data, CommonViewHolder holder) {
        // Null or empty values become "" so the length checks below are safe.
        String phone = TextUtils.isEmpty(data.phone) ? "" : data.phone;
        String idCard = TextUtils.isEmpty(data.idCard) ? "" : data.idCard;

        // Characters 4 to 6 are replaced, so "13812345678" becomes "1381***5678". A number shorter
        // than 7 characters is shown unmasked.
        if (phone.length() >= 7) {
            phone = phone.substring(0, 4) + "***" + phone.substring(7);
        }
        // Characters 4 to 9 become six stars, and the first 4 and everything from index 10 on stay
        // visible.
        if (idCard.length() >= 10) {
            idCard = idCard.substring(0, 4) + "******" + idCard.substring(10);
        }

        holder.setText(R.id.userInfo, String.format(Locale.getDefault(), "%s  %s  %s", data.name, phone, idCard));
        holder.setText(R.id.address, String.format(Locale.getDefault(),
                "%s%s%s%s", Utils.getNotNullStr(data.province, " "),
                Utils.getNotNullStr(data.city, " "),
                Utils.getNotNullStr(data.area, " "),
                Utils.getNotNullStr(data.address, " ")));

        // The color is set on every bind so a recycled row loses an old highlight.
        holder.getConvertView().setBackgroundColor(Color.parseColor(mSelectPosition == position ? "#55FFA800" : "#ffffff"));
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding every row clears the previously highlighted row.
                mSelectPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Nullable
    @Override
    public List<ResponseAddress> translate(Result<ResultList<ResponseAddress>> responseData) {
        // Assumes the response carries a non-null data object.
        return responseData.data.rows;
    }

    @Override
    public Observable<Result<ResultList<ResponseAddress>>> genDataRequest(boolean isRefresh, int pageIndex) {
        // The model is created on the first request and reused for later pages.
        if (mUserModel == null) {
            mUserModel = new InterfaceManager().getUserModel();
        }
        // mKeyword is null until setKeyword is called.
        return mUserModel.getAddressList(pageIndex, 10, mKeyword);
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
        mSelectPosition = -1; // the new list has other rows
        refreshWithAnim();
    }

    @Nullable
    public ResponseAddress getSelectAddress() {
        // The position indexes the currently loaded data.
        return mSelectPosition != -1 ? getData().get(mSelectPosition) : null;
    }
}
