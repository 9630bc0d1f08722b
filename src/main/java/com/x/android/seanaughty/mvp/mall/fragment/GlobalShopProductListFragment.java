/*
 * Adds a warehouse picker to the setup of MallProductListFragment. After the parent's init, it
 * requests the shop list, puts an extra entry with id 0 at the front, and shows the result in
 * mTypeGrid through a WarehouseClassificationAdapter. The poster and the grid are made visible
 * straight away, before the request returns.
 */
package com.x.android.seanaughty.mvp.mall.fragment;

import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.bean.response.ResponseMall;
import com.x.android.seanaughty.bean.response.ResponseWarehouseClassification;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.mall.adapter.WarehouseClassificationAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class GlobalShopProductListFragment extends MallProductListFragment {

    @Override
    public void init() {
        // The parent's init runs first, since the lines below use mPosters and mTypeGrid, which
        // are inherited fields.
        super.init();
        CommonInterface commonModel = new InterfaceManager().getCommonInterface();
        commonModel.getshops().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<List<ResponseWarehouseClassification>>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(List<ResponseWarehouseClassification> warehouses) {
                        ResponseWarehouseClassification allWarehouses = new ResponseWarehouseClassification();
                        allWarehouses.name = "所有仓库";
                        allWarehouses.bgimg = "https://static.mall.example/web/shop-all.png";
                        // id 传的是0
                        allWarehouses.id = 0L;
                        // Inserting at index 0 moves each returned warehouse down one place, so
                        // the extra entry becomes the first grid cell. With 5 shops returned, the
                        // adapter gets 6 items.
                        warehouses.add(0, allWarehouses);
                        // A new adapter is built on each callback and stored in the inherited
                        // field, replacing any earlier one.
                        warehouseClassificationAdapter = new WarehouseClassificationAdapter(warehouses, getContext());
                        mTypeGrid.setAdapter(warehouseClassificationAdapter);
                    }
                });

        // These lines run at once in init, not inside the callback, so the grid is visible but
        // empty until the data arrives.
        mPosters.setVisibility(View.VISIBLE);
        mPosters.setImageResource(R.drawable.qqck);
        mTypeGrid.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fixed local list of six warehouse filters, each with a drawable icon and an id. The
     * first filter uses id 0, which matches the extra entry added to the fetched list.
     */
    private List<ResponseMall.Filter> genFilterBeanList() {
        List<ResponseMall.Filter> list = new ArrayList<>();
        list.add(new ResponseMall.Filter("所有仓库", R.drawable.shop_all, 0L));
        list.add(new ResponseMall.Filter("新西兰直邮仓", R.drawable.shop_icon0, 1L));
        list.add(new ResponseMall.Filter("新西兰直邮RMP奶粉仓", R.drawable.shop_icon1, 5L));
        list.add(new ResponseMall.Filter("澳洲直邮仓", R.drawable.shop_icon2, 1000001L));
        list.add(new ResponseMall.Filter("中国快快仓", R.drawable.shop_icon3, 4L));
        list.add(new ResponseMall.Filter("全球精选仓", R.drawable.shop_icon4, 1000000L));

        return list;
    }
}
