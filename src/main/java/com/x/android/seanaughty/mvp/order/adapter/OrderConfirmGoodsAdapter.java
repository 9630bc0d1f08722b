/*
 * Binds each product row of the order confirmation list: quantity, name, SKU, weight in grams,
 * unit price in both currencies, cover image and an optional free-postage threshold.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

import java.util.Locale;

@ContentView(R.layout.item_order_confirm_goods)
public class OrderConfirmGoodsAdapter extends BaseRecyAdapter<Product>{

    @Override
    public void binding(int position, Product data, CommonViewHolder holder) {
        holder.setText(R.id.goodsCount, String.format(Locale.getDefault(), "X %s", data.quantity));
        holder.setText(R.id.title, data.name);
        holder.setText(R.id.sku, String.format(Locale.getDefault(), "SKU:%s", data.sku));
        holder.setText(R.id.weight, String.format(Locale.getDefault(), "重量:%sg", data.weight));
        // A product with buyFree equal to 1 shows the literal "0"; any other value, including 0,
        // shows both unit prices, for example "A10/B50".
        holder.setText(R.id.price, data.buyFree != 1 ? String.format(Locale.getDefault(), "%s%s/%s%s", data.firstCurrencyName, data.unitFirstPrice, data.secondCurrencyName, data.unitSecondPrice) : "0");
        holder.setImage(R.id.cover, data.imgUrl);
        // The free-postage line is hidden when there is no threshold, so a reused row does not
        // keep an earlier product's text.
        if (data.freePostage != null) {
            holder.setVisibility(R.id.freePostage, View.VISIBLE);
            holder.setText(R.id.freePostage, String.format(Locale.getDefault(), "满%s%s/%s%s包邮", data.freePostage.firstCurrencyName,  data.freePostage.firstThreshold, data.freePostage.secondCurrencyName, data.freePostage.secondThreshold));
        } else {
            holder.setVisibility(R.id.freePostage, View.GONE);
        }
    }
}
