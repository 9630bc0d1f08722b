/*
 * Shows each area record's name in the platform's single-line list item, with binding filling only
 * text1 from the data the base adapter supplies.
 */
package com.x.android.seanaughty.mvp.account.adapter;

import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseArea;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

@ContentView(android.R.layout.simple_list_item_1)
public class CityAdapter extends BaseRecyAdapter<ResponseArea> {

    @Override
    public void binding(int pos, ResponseArea data, CommonViewHolder holder) {
        holder.setText(android.R.id.text1, data.areaName);
    }
}
