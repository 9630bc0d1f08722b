/*
 * Binds hot activity entries as rows with a name, a subtitle and a button that opens
 * ActiveProductListActivity for that entry's id.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseActive;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.mall.activity.ActiveProductListActivity;

@ContentView(R.layout.item_home_hot_active)
public class HotActiveAdapter extends BaseRecyAdapter<ResponseActive> {

    /**
     * Row backgrounds cycle through these colors by position.
     */
    private final String[] mBackgroundColor = {
            "#FEF1F4",
            "#EEF8ED",
            "#ECF6F8",
            "#F9F4EE",
            "#F8F9EE"};

    @Override
    public void binding(int position, final ResponseActive data, CommonViewHolder holder) {
        // The index wraps with the modulo: position 7 gives 7 % 5 = 2, the third color; parseColor
        // reads these #RRGGBB strings.
        holder.getConvertView().setBackgroundColor(Color.parseColor(mBackgroundColor[position % mBackgroundColor.length]));
        holder.setText(R.id.name, data.name);
        holder.setText(R.id.description, data.subTitle);
        // The listener holds the bound item, so a tap sends the id of the entry this row showed
        // when it was last bound.
        holder.setOnClickListener(R.id.intoActive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActiveProductListActivity.class);
                intent.putExtra("activeId", data.id);
                mContext.startActivity(intent);
            }
        });
    }
}
