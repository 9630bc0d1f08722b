/*
 * Binds the goods lines of an order detail: name, SKU, price in both currencies, ordered quantity
 * and cover image.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseOrderDetail;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

import java.util.Locale;

@ContentView(R.layout.item_order_goods)
public class OrderGoodsAdapter extends BaseRecyAdapter<ResponseOrderDetail.OrderGoods>{

    @Override
    public void binding(int position, ResponseOrderDetail.OrderGoods data, CommonViewHolder holder) {
        holder.setText(R.id.name, data.name);
        holder.setText(R.id.sku, String.format(Locale.getDefault(), "SKU:%s", data.sku));
        holder.setText(R.id.price, String.format(Locale.getDefault(), "%s%s/%s%s", data.firstCurrencyName, data.firstPrice, data.secondCurrencyName, data.secondPrice));
        // %d needs orderedQty to be an integral type; any other type makes String.format throw
        // IllegalFormatConversionException.
        holder.setText(R.id.count, String.format(Locale.getDefault(), "X %d", data.orderedQty));
        // The cover is loaded through Glide into the row's view; the cast requires R.id.cover to
        // be an ImageView.
        Glide.with(mContext).load(data.imgUrl).into((ImageView) holder.getView(R.id.cover));
    }
}
