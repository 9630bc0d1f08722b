/*
 * Fills each brand-activity row with its image, name and subtitle, and makes the whole row open
 * the activity product list. The list reaches the base adapter through setData, and the context
 * kept in mContext is the one used to start the screen.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseBrandActivity;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.mall.activity.ActiveProductListActivity;

import java.util.List;

/**
 * 品牌活动 点击打开品牌活动商品列表(flag 1)
 */
@ContentView(R.layout.item_home_brand_activity)
public class HomeBrandActivityAdapter extends BaseRecyAdapter<ResponseBrandActivity> {

    public HomeBrandActivityAdapter(Context context, List<ResponseBrandActivity> data) {
        mContext = context;
        setData(data);
    }

    @Override
    public void binding(int position, final ResponseBrandActivity data, CommonViewHolder holder) {
        holder.setImage(R.id.image, data.imgUrl);
        holder.setText(R.id.name, data.name);
        holder.setText(R.id.subTitle, data.subTitle);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data.id arrives as text and is parsed only at click time, so a non-numeric id
                // throws NumberFormatException then, not while binding; "12" is sent as the long
                // 12.
                mContext.startActivity(new Intent(mContext, ActiveProductListActivity.class)
                        .putExtra("flag", 1)
                        .putExtra("name", data.name)
                        .putExtra("subtitle", data.subTitle)
                        .putExtra(ActiveProductListActivity.ARG_LONG_ACTIVE_ID, Long.parseLong(data.id)));
            }
        });
    }
}
