/*
 * Lists collected shops by name and highlights one selected position in the primary colour, with
 * every other row in the accent colour. setSelectPosition changes the selection and rebinds every
 * row, which moves the highlight.
 */
package com.x.android.seanaughty.mvp.account.adapter;

import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseShop;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

@ContentView(R.layout.item_collection_shop)
public class CollectionShopAdapter extends BaseRecyAdapter<ResponseShop> {

    /**
     * Position 0 is the default selection and the fallback when a selection is toggled off.
     */
    private int mSelectPosition = 0;

    @Override
    public void binding(int pos, ResponseShop data, CommonViewHolder holder) {
        holder.setText(R.id.text, data.name);
        ((TextView)holder.getView(R.id.text)).setTextColor(
                mContext.getResources().getColor(mSelectPosition == pos ? R.color.colorPrimary : R.color.textAccent));
    }

    public void setSelectPosition(int pos) {
        // Choosing the selected position again resets it to 0. For example, with 3 selected,
        // setSelectPosition(3) gives 0 and setSelectPosition(5) gives 5.
        if (mSelectPosition == pos) {
            mSelectPosition = 0;
        } else {
            mSelectPosition = pos;
        }
        // Rebinds all rows so the previously highlighted row loses its colour.
        notifyDataSetChanged();
    }
}
