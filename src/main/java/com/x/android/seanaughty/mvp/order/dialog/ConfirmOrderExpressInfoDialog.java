package com.x.android.seanaughty.mvp.order.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.bean.response.ResponseShopCar;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 确认订单的运费说明弹窗
 *
 */
public class ConfirmOrderExpressInfoDialog extends DialogFragment {
    public final static String ARG_STR_CURRENCY_FIRST = "firstCurrency";
    public final static String ARG_STR_CURRENCY_SECOND = "secondCurrency";
    public final static String ARG_SER_EXPRESS_INFO = "express";
    public final static String ARG_INT_TYPE = "type";
    /**
     * Up to two decimals, with trailing zeros dropped: 10.0 prints "10" and 7.5 prints "7.5". The
     * integer digits are not limited.
     */
    private DecimalFormat mDf = new DecimalFormat("##.##");

    /**
     * Type 2 hides the whole fixed-fee block when there is no fixed fee. Other types keep it.
     */
    public static ConfirmOrderExpressInfoDialog getInstance(int type,
                                                            String firstCurrency,
                                                            String secondCurrency,
                                                            ResponseShopCar.ExpressInfo expressInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_INT_TYPE, type);
        bundle.putString(ARG_STR_CURRENCY_FIRST, firstCurrency);
        bundle.putString(ARG_STR_CURRENCY_SECOND, secondCurrency);
        bundle.putSerializable(ARG_SER_EXPRESS_INFO, expressInfo);
        ConfirmOrderExpressInfoDialog dialog = new ConfirmOrderExpressInfoDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to type 1 when no type was stored.
        int type = getArguments().getInt(ARG_INT_TYPE, 1);
        String firstCurrency = getArguments().getString(ARG_STR_CURRENCY_FIRST);
        String secondCurrency = getArguments().getString(ARG_STR_CURRENCY_SECOND);
        ResponseShopCar.ExpressInfo expressInfo = (ResponseShopCar.ExpressInfo)
                getArguments().getSerializable(ARG_SER_EXPRESS_INFO);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_express_info2, null);
        TextView weightCount = view.findViewById(R.id.weightCount);
        TextView freeWeight = view.findViewById(R.id.freeWeight);
        TextView fixWeight = view.findViewById(R.id.fixWeight);
        TextView fixPriceWeight = view.findViewById(R.id.fixExpressWeight);
        TextView unfreeWeight = view.findViewById(R.id.unfreeExpressWeight);
        TextView unfreeFee = view.findViewById(R.id.unfreeExpressFee);
        TextView realFee = view.findViewById(R.id.realExpressFee);
        // Stays at this zero text unless both currency totals come out positive.
        String realFeeStr = "应付运费：0";

        // Only an empty value or the literal "0" hides the row. A value such as "0.0" still shows
        // it.
        if (TextUtils.isEmpty(expressInfo.freeTotalWeight) || "0".equals(expressInfo.freeTotalWeight)) {
            freeWeight.setVisibility(View.GONE);
        }
        // The check uses only the first-currency fixed fee.
        if (type == 2 && (TextUtils.isEmpty(expressInfo.firstFixedTotalFee) || "0".equals(expressInfo.firstFixedTotalFee))) {
            view.findViewById(R.id.fixExpressFeeLayout).setVisibility(View.GONE);
        }

        float fixExpressFeeFirst = 0F, fixExpressFeeSecond = 0F, unfixExpressFeeFirst = 0F, unfixExpressFeeSecond = 0F;
        // The parses run in order, and a failure stops the rest. Later fees stay 0, so a malformed
        // first fixed fee leaves all four at 0. An order without a fixed fee keeps 0 for it.
        try {
            if (!TextUtils.isEmpty(expressInfo.firstFixedTotalFee)) {
                fixExpressFeeFirst = Float.parseFloat(expressInfo.firstFixedTotalFee);
                fixExpressFeeSecond = Float.parseFloat(expressInfo.secondFixedTotalFee);
            }
            unfixExpressFeeFirst = Float.parseFloat(expressInfo.firstNormalTotalFee);
            unfixExpressFeeSecond = Float.parseFloat(expressInfo.secondNormalTotalFee);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        float expressFirst = fixExpressFeeFirst + unfixExpressFeeFirst;
        float expressSecond = fixExpressFeeSecond + unfixExpressFeeSecond;
        // Both sides must be positive. A total in only one currency keeps the zero text.
        if (expressFirst > 0 && expressSecond > 0) {
            realFeeStr = String.format(Locale.getDefault(), "应付运费：%s%s/%s%s", firstCurrency, mDf.format(expressFirst),
                    secondCurrency, mDf.format(expressSecond));
        }
        weightCount.setText(String.format(Locale.getDefault(), "订单总重量：%sg", expressInfo.orderTotalWeight));
        freeWeight.setText(String.format(Locale.getDefault(), "包邮重量：%sg", expressInfo.freeTotalWeight));
        fixPriceWeight.setText(String.format(Locale.getDefault(), "固定运费重量：%sg", expressInfo.fixedTotalWeight));
        // The detail rows show the strings as received. Only the payable total goes through mDf.
        fixWeight.setText(String.format(Locale.getDefault(), "固定运费：%s%s/%s%s", firstCurrency, expressInfo.firstFixedTotalFee,
                secondCurrency, expressInfo.secondFixedTotalFee));
        unfreeWeight.setText(String.format(Locale.getDefault(), "不包邮重量：%sg", expressInfo.normalTotalWeight));
        unfreeFee.setText(String.format(Locale.getDefault(), "运费%s%s/%s%s", firstCurrency, expressInfo.firstNormalTotalFee,
                secondCurrency, expressInfo.secondNormalTotalFee));
        realFee.setText(realFeeStr);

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
