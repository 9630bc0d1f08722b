/*
 * Binds each string into the text view of an item_tag row.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

@ContentView(R.layout.item_tag)
public class TagAdapter extends BaseRecyAdapter<String> {
    @Override
    public void binding(int position, String data, CommonViewHolder holder) {
        holder.setText(R.id.text, data);
    }
}
