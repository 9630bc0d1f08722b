/*
 * Loads the shop list from the common interface and passes it to the view with a synthetic first
 * entry, so the view always receives a list led by an "all products" item.
 */
package com.x.android.seanaughty.mvp.account.presenter;

import com.x.android.seanaughty.annotation.MVPInject;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.base.BasePresenter;
import com.x.android.seanaughty.bean.response.ResponseShop;
import com.x.android.seanaughty.http.AppObserver;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.account.view.CollectionView;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public class CollectionPresenter implements BasePresenter<CollectionView> {
    @MVPInject
    CollectionView mView;
    private CommonInterface mCommonModel = new InterfaceManager().getCommonInterface();

    public void getShopList() {
        mCommonModel.getShopList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppObserver<ArrayList<ResponseShop>>(((BaseActivity) mView.getViewContext()).getModuleLife()) {
                    @Override
                    public void onSuccess(ArrayList<ResponseShop> responseShops) {
                        // A null body becomes an empty list, so in that case the view gets exactly
                        // one entry.
                        if (responseShops == null) {
                            responseShops = new ArrayList<>();
                        }
                        // The entry with id -1 stands for all products and is inserted at index 0;
                        // a reply with three shops yields four entries, this one first.
                        ResponseShop shop = new ResponseShop();
                        shop.id = -1;
                        shop.name = "全部产品";
                        responseShops.add(0, shop);
                        mView.setShopData(responseShops);
                    }
                });
    }
}
