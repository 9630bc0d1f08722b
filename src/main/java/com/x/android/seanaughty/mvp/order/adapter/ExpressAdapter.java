/*
 * Renders express tracking entries as a timeline, with the first row highlighted in the primary
 * colour and no top connector line, and every other row showing the line and a divider-coloured
 * circle.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.view.View;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseExpress;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

@ContentView(R.layout.item_express)
public class ExpressAdapter extends BaseRecyAdapter<ResponseExpress>{

    /**
     * Every branch sets all four view properties because recycled holders keep the previous row's
     * state. In a one-item list, position 0 takes the first branch.
     */
    @Override
    public void binding(int position, ResponseExpress data, CommonViewHolder holder) {

        View topLine = holder.getView(R.id.topLine);
        View bgCircle = holder.getView(R.id.bgCircle);
        View frontCircle = holder.getView(R.id.frontCircle);
        TextView text = holder.getView(R.id.text);

        holder.setText(R.id.text, data.context);
        holder.setText(R.id.time, data.time);
        if (position == 0) {
            topLine.setVisibility(View.GONE);
            bgCircle.setVisibility(View.VISIBLE);
            frontCircle.setBackgroundResource(R.drawable.shape_circle_primary);
            text.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else if (position == getItemCount() - 1) {
            topLine.setVisibility(View.VISIBLE);
            bgCircle.setVisibility(View.GONE);
            frontCircle.setBackgroundResource(R.drawable.shape_circle_divider);
            text.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
        } else {
            topLine.setVisibility(View.VISIBLE);
            bgCircle.setVisibility(View.GONE);
            frontCircle.setBackgroundResource(R.drawable.shape_circle_divider);
            text.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
        }

    }
}
