/*
 * Shows a read-only summary of shipping weights and fees in two currencies, built from a type, two
 * currency labels and a serializable ExpressInfo passed through the arguments. onCreateDialog
 * hides the normal-fee block and the fixed-fee row when their first-currency fee is empty or "0",
 * and for type 1 moves the fixed-fee row. It then parses the fee strings and always prints the
 * summed payable amount for each currency. The other rows show the raw ExpressInfo strings. The
 * one button dismisses.
 */
package com.x.android.seanaughty.mvp.order.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.bean.response.ResponseShopCar;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 运费说明弹窗
 *
 */
public class ExpressInfoDialog extends DialogFragment {
    public final static String ARG_STR_CURRENCY_FIRST = "firstCurrency";
    public final static String ARG_STR_CURRENCY_SECOND = "secondCurrency";
    public final static String ARG_SER_EXPRESS_INFO = "express";
    public final static String ARG_INT_TYPE = "type";
    /**
     * Keeps up to two decimals and drops trailing zeros, so 7.25F prints as "7.25" and 7.0F as
     * "7".
     */
    private DecimalFormat mDf = new DecimalFormat("##.##");

    public static ExpressInfoDialog getInstance(int type, String firstCurrency, String secondCurrency, ResponseShopCar.ExpressInfo expressInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_INT_TYPE, type);
        bundle.putString(ARG_STR_CURRENCY_FIRST, firstCurrency);
        bundle.putString(ARG_STR_CURRENCY_SECOND, secondCurrency);
        bundle.putSerializable(ARG_SER_EXPRESS_INFO, expressInfo);
        ExpressInfoDialog dialog = new ExpressInfoDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing type defaults to 1, and type 1 triggers the row move below.
        int type = getArguments().getInt(ARG_INT_TYPE, 1);
        String firstCurrency = getArguments().getString(ARG_STR_CURRENCY_FIRST);
        String secondCurrency = getArguments().getString(ARG_STR_CURRENCY_SECOND);
        ResponseShopCar.ExpressInfo expressInfo = (ResponseShopCar.ExpressInfo)
                getArguments().getSerializable(ARG_SER_EXPRESS_INFO);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_express_info, null);
        TextView weightCount = view.findViewById(R.id.weightCount);
        TextView freeWeight = view.findViewById(R.id.freeWeight);
        TextView fixWeight = view.findViewById(R.id.fixWeight);
        TextView unfreeWeight = view.findViewById(R.id.unfreeExpressWeight);
        TextView unfreeFee = view.findViewById(R.id.unfreeExpressFee);
        TextView realFee = view.findViewById(R.id.realExpressFee);

        // Only the first-currency normal fee is checked; a second-currency value alone does not
        // keep this block visible.
        if (TextUtils.isEmpty(expressInfo.firstNormalTotalFee) || "0".equals(expressInfo.firstNormalTotalFee)) {
            view.findViewById(R.id.unfreeExpressLayout).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(expressInfo.firstFixedTotalFee) || "0".equals(expressInfo.firstFixedTotalFee)) {
            fixWeight.setVisibility(View.GONE);
        }
        // 类型1时把固定运费一行移到父布局的第三个位置
        if (type == 1) {
            // The row is removed first because a view can have only one parent, and adding it
            // again while attached throws IllegalStateException. After removal, index 2 needs at
            // least two remaining siblings, or addView throws IndexOutOfBoundsException.
            ViewGroup parent = (ViewGroup) fixWeight.getParent();
            parent.removeView(fixWeight);
            parent.addView(fixWeight, 2);
        }
        float fixExpressFeeFirst = 0F, fixExpressFeeSecond = 0F, unfixExpressFeeFirst = 0F, unfixExpressFeeSecond = 0F;
        // The parses run in order, and a failure stops the rest. The remaining fees stay 0. An
        // empty fixed fee means none, whose row is hidden above, and counts as 0.
        try {
            fixExpressFeeFirst = TextUtils.isEmpty(expressInfo.firstFixedTotalFee) ? 0F : Float.parseFloat(expressInfo.firstFixedTotalFee);
            fixExpressFeeSecond = TextUtils.isEmpty(expressInfo.secondFixedTotalFee) ? 0F : Float.parseFloat(expressInfo.secondFixedTotalFee);
            // A failure here keeps the fixed fees already parsed: fixed "2"/"3" with an empty
            // first normal fee gives payable totals of 2 and 3.
            unfixExpressFeeFirst = Float.parseFloat(expressInfo.firstNormalTotalFee);
            unfixExpressFeeSecond = Float.parseFloat(expressInfo.secondNormalTotalFee);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The totals are always printed, including zeros. For example, first fees 3 and 4.25 give
        // "7.25", and second fees of 0 and 0 give "0".
        String realFeeStr = String.format(Locale.getDefault(), "应付运费：%s%s/%s%s",
                firstCurrency, mDf.format(fixExpressFeeFirst + unfixExpressFeeFirst),
                secondCurrency, mDf.format(fixExpressFeeSecond + unfixExpressFeeSecond));

        // %s prints a null field as "null" and leaves each value exactly as received.
        weightCount.setText(String.format(Locale.getDefault(), "订单总重量：%sg", expressInfo.orderTotalWeight));
        freeWeight.setText(String.format(Locale.getDefault(), "包邮重量：%sg", expressInfo.freeTotalWeight));
        fixWeight.setText(String.format(Locale.getDefault(), "固定运费：%s%s/%s%s", firstCurrency, expressInfo.firstFixedTotalFee,
                secondCurrency, expressInfo.secondFixedTotalFee));
        unfreeWeight.setText(String.format(Locale.getDefault(), "不包邮重量：%sg", expressInfo.normalTotalWeight));
        unfreeFee.setText(String.format(Locale.getDefault(), "运费%s%s/%s%s", firstCurrency, expressInfo.firstNormalTotalFee,
                secondCurrency, expressInfo.secondNormalTotalFee));
        realFee.setText(realFeeStr);

        // Only closes the dialog; nothing is returned to the caller.
        view.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return new AlertDialog.Builder(getContext())
                .setView(view)
                .create();
    }
}
