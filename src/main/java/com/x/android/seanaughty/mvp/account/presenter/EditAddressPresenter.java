/*
 * Validates a delivery-address form and either creates or updates the address through the user
 * model, choosing the request by id. One EmptyObserver serves both requests. On success it shows a
 * toast, sets RESULT_OK on the hosting activity and closes the screen.
 */
package com.x.android.seanaughty.mvp.account.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.MVPInject;
import com.x.android.seanaughty.base.BasePresenter;
import com.x.android.seanaughty.http.EmptyObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.account.view.EditAddressView;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.Utils;

import rx.android.schedulers.AndroidSchedulers;

public class EditAddressPresenter implements BasePresenter<EditAddressView> {
    private UserInterface mUserModel = new InterfaceManager().getUserModel();
    @MVPInject
    private EditAddressView mView;

    /**
     * Only the receiver name, the phone and the detailed address are checked, and checking stops
     * at the first failure. idNo and the province, city and area names go to the server as given,
     * empty or null included.
     */
    public void addOrUpdateAddress(final long id, final String rcvName, final String rcvPhone, final String address,
                                   String idNo, String provinceName, String cityName, String areaName) {
        if (TextUtils.isEmpty(rcvName)) {
            mView.setEditErrorHint(R.id.name, "收货人不能为空");
            return;
        }
        // Because of the short-circuit, a null or empty phone never reaches Utils.isPhoneNumber.
        if (TextUtils.isEmpty(rcvPhone) || !Utils.isPhoneNumber(rcvPhone)) {
            mView.setEditErrorHint(R.id.phone, "请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(address)) {
            mView.setEditErrorHint(R.id.address, "详细的地址不能为空");
            return;
        }

        // The cast to Activity in onSuccess requires the view context to be an Activity.
        EmptyObserver observer = new EmptyObserver() {
            @Override
            public void onSuccess() {
                N.showShort("收货地址已变更");
                ((Activity) mView.getViewContext()).setResult(Activity.RESULT_OK);
                mView.finishSelf();
            }
        };
        // an id of 0 means a new address
        if (id == 0L) {
            mUserModel.addAddress(rcvName, rcvPhone, address, idNo, provinceName, cityName, areaName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            // Any nonzero id, negative included, is treated as an existing address to edit.
            mUserModel.editAddress(id, rcvName, rcvPhone, address, idNo, provinceName, cityName, areaName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }
}
