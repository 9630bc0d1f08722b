/*
 * Lists the tracking codes of an order's shipments and opens the tracking screen for the one
 * tapped.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.content.Intent;
import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.OrderExpress;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.order.activity.ExpressActivity;

@ContentView(R.layout.item_order_express)
public class OrderExpressAdapter extends BaseRecyAdapter<OrderExpress> {

    @Override
    public void binding(int position, final OrderExpress data, CommonViewHolder holder) {
        holder.setText(R.id.expressCode, data.code);
        holder.setOnClickListener(R.id.expressTrace, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ExpressActivity receives name, code, company and url here, while the order list
                // passes only code, company and url, so that screen must cope without name.
                mContext.startActivity(new Intent(mContext, ExpressActivity.class)
                        .putExtra("name", data.name)
                        .putExtra("code", data.code)
                        .putExtra("company", data.company)
                        .putExtra("url", data.url));
            }
        });
    }
}
