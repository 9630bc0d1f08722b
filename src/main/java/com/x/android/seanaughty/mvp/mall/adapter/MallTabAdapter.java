/*
 * Renders tab labels and highlights only the row at mCurrPosition with a visible indicator, the
 * primary colour and 14sp text. Every other row hides the indicator and uses the regular text
 * colour at 13sp.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import android.view.View;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

@ContentView(R.layout.item_mall_tab)
public class MallTabAdapter extends BaseRecyAdapter<String> {
    /**
     * Starts at 0, so the first tab is highlighted before any selection.
     */
    private int mCurrPosition = 0;

    @Override
    public void binding(int position, String data, CommonViewHolder holder) {
        holder.setText(R.id.text, data);
        TextView view = holder.getView(R.id.text);

        if (mCurrPosition == position) {
            holder.setVisibility(R.id.rect, View.VISIBLE);
            view.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            view.setTextSize(14);
        } else {
            holder.setVisibility(R.id.rect, View.GONE);
            view.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
            view.setTextSize(13);
        }
    }

    public void setCurrPosition(int currPosition) {
        mCurrPosition = currPosition;
        // Every row is rebound, so the old highlighted tab is cleared and the new one is marked.
        notifyDataSetChanged();
    }
}
