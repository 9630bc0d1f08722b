/*
 * Renders each warehouse category as a background image plus name, and turns a tap into the
 * filtered product screen limited to that warehouse. The data and context are stored at
 * construction through setData and mContext, and the click listener reads the row's item captured
 * as final.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseWarehouseClassification;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.activity.FilteredProductActivity;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

import java.util.List;

/**
 * 仓库分类 点击查看该仓库的商品, id为0时为所有仓库
 */
@ContentView(R.layout.item_warehouse_classification)
public class WarehouseClassificationAdapter extends BaseRecyAdapter<ResponseWarehouseClassification> {

    public WarehouseClassificationAdapter(List<ResponseWarehouseClassification> data, Context context) {
        mContext = context;
        setData(data);
    }

    @Override
    public void binding(int position, final ResponseWarehouseClassification data, CommonViewHolder holder) {
        holder.setImage(R.id.image, data.bgimg);
        holder.setText(R.id.name, data.name);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id becomes a one-element shop id array, e.g. 7 gives {7}; id 0 puts a null
                // extra instead, leaving the shop filter unset.
                mContext.startActivity(new Intent(mContext, FilteredProductActivity.class)
                        .putExtra(FilteredProductActivity.ARG_ARRAY_LONG_SHOP_IDS, data.id == 0 ? null : new long[]{data.id}));
            }
        });
    }
}
