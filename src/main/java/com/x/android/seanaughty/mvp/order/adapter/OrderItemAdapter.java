/*
 * Binds one shop row on the order confirmation list. It shows the shop's shipping fee, total and
 * discount in two currencies, the shop name, a nested list of the shop's goods, and a remark field
 * that writes back into the shop object. Tapping the shipping fee opens an express info dialog.
 * Both the nested goods adapter and the remark watcher are kept in view tags, so a recycled row
 * reuses them instead of stacking new ones. mContext must be an AppCompatActivity, because the
 * dialog is shown through its support fragment manager.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.ViewTagReuse;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.order.dialog.ConfirmOrderExpressInfoDialog;

import java.text.DecimalFormat;
import java.util.Locale;

@ContentView(R.layout.item_order_confirm)
public class OrderItemAdapter extends BaseRecyAdapter<ResponseShopCar.Shop> {
    /**
     * The pattern keeps at most two decimals and drops trailing zeros. For example, 12.50 formats
     * as "12.5" and 3.456 as "3.46".
     */
    private DecimalFormat mDf = new DecimalFormat("##.##");

    @Override
    public void binding(int position, final ResponseShopCar.Shop data, CommonViewHolder holder) {
        String firstCurrencyName = data.firstCurrencyName;
        String secondCurrencyName = data.secondCurrencyName;
        // These "0" strings are what the fee and total rows show when the shop has no settlement
        // data.
        String firstFreightPrice = "0";
        String secondFreightPrice = "0";
        String firstPriceCount = "0";
        String secondPriceCount = "0";

        // Empty currency names fall back to these prefixes for display only. The dialog below is
        // still passed the raw names from data.
        if (TextUtils.isEmpty(firstCurrencyName)) {
            firstCurrencyName = "NZD $ ";
        }
        if (TextUtils.isEmpty(secondCurrencyName)) {
            secondCurrencyName = "¥ ";
        }
        ResponseShopCar.Settlement commonData = data.common;
        if (commonData != null) {
            firstFreightPrice = mDf.format(commonData.firstShippingFee);
            secondFreightPrice = mDf.format(commonData.secondShippingFee);
            firstPriceCount = mDf.format(commonData.firstTotalAmount);
            secondPriceCount = mDf.format(commonData.secondTotalAmount);

            // With the default prefixes and discounts of 5 and 24.5, this shows "-NZD $ 5/¥ 24.5".
            holder.setText(R.id.discountFee, String.format(Locale.getDefault(),
                    "-%s%s/%s%s", firstCurrencyName,
                    mDf.format(commonData._firstDiscountAmount),
                    secondCurrencyName,
                    mDf.format(commonData._secondDiscountAmount)));
        } else {
            // Cleared explicitly so a recycled row does not keep the discount of the shop it
            // showed before.
            holder.setText(R.id.discountFee, "");
        }

        // The fee and total rows are always set, either with the formatted settlement values or
        // with the "0" defaults.
        holder.setText(R.id.expressFee, String.format(Locale.getDefault(),
                "%s%s/%s%s", firstCurrencyName, firstFreightPrice,
                secondCurrencyName, secondFreightPrice));
        holder.setText(R.id.priceCount, String.format(Locale.getDefault(),
                "%s%s/%s%s", firstCurrencyName, firstPriceCount,
                secondCurrencyName, secondPriceCount));

        holder.setText(R.id.shopName, data.shopName);

        holder.setOnClickListener(R.id.expressFee, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a fee description the tap does nothing.
                if (data.shippingFeeDescription != null) {
                    ConfirmOrderExpressInfoDialog.getInstance(2,
                            data.firstCurrencyName, data.secondCurrencyName,
                            data.shippingFeeDescription.getExpressInfo())
                            .show(((AppCompatActivity) mContext).getSupportFragmentManager(), "express");
                }
            }
        });

        // The nested adapter is created and attached only when the cached tag is null. A recycled
        // row keeps its adapter and only swaps the data.
        holder.useViewTagCache(new ViewTagReuse<OrderConfirmGoodsAdapter>() {
            @Override
            public OrderConfirmGoodsAdapter reuse(OrderConfirmGoodsAdapter tag, View convertView) {
                RecyclerView recyclerView = (RecyclerView) convertView;
                if (tag == null) {
                    tag = new OrderConfirmGoodsAdapter();
                    recyclerView.setAdapter(tag);
                }

                // Called on every bind so the nested list shows this row's shop items rather than
                // a recycled row's old ones.
                tag.setData(data.orderItems);
                return tag;
            }
        }, R.id.goodsList);

        // The watcher is stored in the EditText's tag and the old one removed before a new one,
        // for this row's shop, is added. This keeps a recycled row from stacking watchers or
        // writing to the shop it showed before, and the row shows this shop's remark.
        EditText remark = holder.getView(R.id.remark);
        Object tag = remark.getTag();
        if (tag != null) {
            remark.removeTextChangedListener((TextWatcher) tag);
        }
        // This runs while no watcher is attached, so loading the text triggers no write-back.
        remark.setText(data.remark);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit copies the whole field into the shop object, which is where the remark
                // is kept.
                data.remark = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        remark.setTag(watcher);
        remark.addTextChangedListener(watcher);
    }
}
