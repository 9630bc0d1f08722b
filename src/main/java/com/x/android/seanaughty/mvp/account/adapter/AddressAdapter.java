/*
 * Lists the user's saved addresses, ten per page, optionally narrowed by a keyword. binding masks
 * the phone and id card before showing them. Its edit button opens the edit screen for a result.
 * Its delete button removes the address through the user model and, on success, reloads the list.
 * The user model is created inside genDataRequest, so a delete can only work after the first load
 * has run.
 */
package com.x.android.seanaughty.mvp.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseAddress;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.bean.response.ResultList;
import com.x.android.seanaughty.http.EmptyObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.account.activity.EditAddressActivity;
import com.x.android.seanaughty.mvp.account.activity.MeAddressActivity;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.SingleAdapterForRecycler;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.Utils;

import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.item_me_address)
public class AddressAdapter extends SingleAdapterForRecycler<ResponseAddress, Result<ResultList<ResponseAddress>>> {
    /**
     * Set lazily by genDataRequest and also used by deleteAddress, so it is only non-null once a
     * load has started.
     */
    private UserInterface mUserModel;

    @Override
    public void binding(int pos, final ResponseAddress data, CommonViewHolder holder) {
        // Null or empty values become "", so the length checks and substrings below never see
        // null.
        String phone = TextUtils.isEmpty(data.phone) ? "" : data.phone;
        String idCard = TextUtils.isEmpty(data.idCard) ? "" : data.idCard;
        // mask the middle part of phone number and id card
        if (phone.length() >= 8) {
            // An 11-digit number such as 13812345678 becomes 1381***5678, with characters 4 to 6
            // replaced. An 8-digit one keeps only its last digit after the stars.
            phone = phone.substring(0, 4) + "***" + phone.substring(7, phone.length());
        }
        if (idCard.length() >= 15) {
            // Characters 4 to 13 are replaced by ten stars. An 18-character id keeps its first and
            // last four characters, while a 15-character one keeps only its last.
            idCard = idCard.substring(0, 4) + "**********" + idCard.substring(14, idCard.length());
        }
        holder.setText(R.id.userInfo, String.format(Locale.getDefault(), "%s  %s  %s", data.name, phone, idCard));
        holder.setText(R.id.address, String.format(Locale.getDefault(), "%s %s %s %s", Utils.getNotNullStr(data.province),
                Utils.getNotNullStr(data.city), Utils.getNotNullStr(data.area), Utils.getNotNullStr(data.address)));
        holder.setOnClickListener(R.id.edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, EditAddressActivity.class);
                i.putExtra(EditAddressActivity.ARG_SER_ADDRESS, data);
                ((Activity)mContext).startActivityForResult(i, MeAddressActivity.REQ_EDIT_ADDRESS);
            }
        });
        holder.setOnClickListener(R.id.del, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAddress(data.id);
            }
        });
    }

    private void deleteAddress(long id) {
        mUserModel.removeAddress(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver() {
                    @Override
                    public void onSuccess() {
                        N.showShort("删除成功");
                        refreshWithAnim(1200);
                    }
                });
    }

    @Nullable
    @Override
    public List<ResponseAddress> translate(Result<ResultList<ResponseAddress>> result) {
        return result.data.rows;
    }

    @Override
    public Observable<Result<ResultList<ResponseAddress>>> genDataRequest(boolean isRefresh, int currPage) {
        if (mUserModel == null) {
            mUserModel = new InterfaceManager().getUserModel();
        }
        // The keyword may be null when none has been set; it goes to the server with each page
        // request.
        return mUserModel.getAddressList(currPage, 10, mKeyword);
    }

    private String mKeyword;

    /**
     * Changing the keyword reloads the list, so results always match the latest search text.
     */
    public void setKeyword(String keyword) {
        mKeyword = keyword;
        refreshWithAnim(1200);
    }

}
