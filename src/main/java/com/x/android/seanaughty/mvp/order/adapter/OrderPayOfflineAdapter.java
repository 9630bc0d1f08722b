/*
 * Binds the offline bank-transfer payment options. Each row shows labelled account fields, a
 * remark with its curly-quoted part tinted in the primary color, and a radio button. The radio's
 * checked state comes only from mSelectPosition, which setCheckedPosition and clearCheck change
 * before rebinding every row. A check change only reports the row to the item click listener.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponsePayOfflineContact;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.util.Utils;

import java.util.Locale;

@ContentView(R.layout.item_pay_offline)
public class OrderPayOfflineAdapter extends BaseRecyAdapter<ResponsePayOfflineContact> {
    /**
     * -1 means no row is selected.
     */
    private int mSelectPosition = -1;

    @Override
    public void binding(final int position, final ResponsePayOfflineContact data, final CommonViewHolder holder) {
        RadioButton button = holder.getView(R.id.radioButton);

        holder.setText(R.id.title, String.format(Locale.getDefault(), "银行转账（%s）", data.currencyName));
        holder.setText(R.id.account, String.format(Locale.getDefault(), "账号:  %s", data.account));
        holder.setText(R.id.bank, String.format(Locale.getDefault(), "银行名称:  %s", data.bankName));
        holder.setText(R.id.accountName, String.format(Locale.getDefault(), "账户名称:  %s", data.accountName));

        // remark must not be null. The index of the first opening quote and the last closing quote
        // are handed to the coloring helper. If either quote is missing, the plain remark is
        // shown.
        int tagPosition = data.remark.indexOf("“");
        int tagLastPosition = data.remark.lastIndexOf("”");
        CharSequence hint;

        if (tagPosition == -1 || tagLastPosition == -1) {
            hint = data.remark;
        } else {
            hint = Utils.getTextSomeOtherColor(tagPosition, tagLastPosition, data.remark, mContext.getResources().getColor(R.color.colorPrimary));
        }
        ((TextView) holder.getView(R.id.hint)).setText(hint);

        // The listener is detached before setChecked so that checking a recycled row in code does
        // not fire the listener left from its previous position.
        button.setOnCheckedChangeListener(null);
        button.setChecked(mSelectPosition == position);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is called on both check and uncheck, since isChecked is not read.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, holder, data);
                }
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds every row, so every radio is unchecked.
     */
    public void clearCheck() {
        mSelectPosition = -1;
        notifyDataSetChanged();
    }

    public void setCheckedPosition(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }
}
