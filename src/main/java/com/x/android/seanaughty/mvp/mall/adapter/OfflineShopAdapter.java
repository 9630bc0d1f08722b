/*
 * Shows one entry per row by copying its shopName, workTime, phone and address into four text
 * views; rows have no click handling.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.ResponseOfflineShop;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

/**
 * 仓库与门店
 */
@ContentView(R.layout.item_offline_shop)
public class OfflineShopAdapter extends BaseRecyAdapter<ResponseOfflineShop> {

    @Override
    public void binding(int position, ResponseOfflineShop data, CommonViewHolder holder) {
        // All four fields are set on every bind, so a recycled row is refilled from the current
        // item.
        holder.setText(R.id.shopName, data.shopName);
        holder.setText(R.id.workTime, data.workTime);
        holder.setText(R.id.phone, data.phone);
        holder.setText(R.id.address, data.address);
    }
}
