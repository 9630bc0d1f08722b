/*
 * Shows brand logos for the home screen, drawing at most 25 of them.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseBrand;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

@ContentView(R.layout.item_home_brand)
public class IndexBrandAdapter extends BaseRecyAdapter<ResponseBrand> {

    @Override
    public void binding(int position, final ResponseBrand data, CommonViewHolder holder) {
        holder.setImage(R.id.image, data.logo);
    }

    @Override
    public int getItemCount() {
        // Caps the count reported to the view: 30 brands show 25, while 10 show all 10.
        int itemCount = super.getItemCount();
        return itemCount > 25 ? 25 : itemCount;
    }
}
