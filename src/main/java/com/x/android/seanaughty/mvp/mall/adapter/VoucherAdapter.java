/*
 * Binds vouchers into item_home_voucher rows, showing the currency, the amount, the minimum order
 * amount and the shops the voucher is limited to.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseVoucher;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

@ContentView(R.layout.item_home_voucher)
public class VoucherAdapter extends BaseRecyAdapter<ResponseVoucher.Voucher> {

    /**
     * Same format as the product weight: at most two decimals, trailing zeros dropped. Used for the
     * amount and the minimum order amount.
     */
    private DecimalFormat mDf = new DecimalFormat("##.##");

    @Override
    public void binding(int position, ResponseVoucher.Voucher data, CommonViewHolder holder) {
        holder.setText(R.id.currencyFlag, String.format(Locale.getDefault(), "%s %s", data.currencyCode, data.currencyName));
        holder.setText(R.id.amount, mDf.format(data.amount));
        holder.setText(R.id.useLimit, String.format(Locale.getDefault(), "单笔满减%s %s%s立减", data.currencyCode, data.currencyName, mDf.format(data.minProductAmount)));
        holder.setText(R.id.storeLimit, joinStr(data.shopName));
    }

    /**
     * Joins shop names with a space after each one, so ["A", "B"] gives "A B ". A null or empty
     * list returns fixed placeholder text instead.
     */
    private String joinStr(List<String> list) {
        if (list == null || list.isEmpty())
            return "无限制";
        else {
            StringBuilder stringBuilder = new StringBuilder();
            for (String str : list) {
                stringBuilder.append(str).append(' ');
            }
            return stringBuilder.toString();
        }
    }
}
