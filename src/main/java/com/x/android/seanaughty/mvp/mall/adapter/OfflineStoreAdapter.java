/*
 * Shows at most ten categories, each with its name and an icon picked by position from a fixed
 * list of ten drawables.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseMainCategories;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

@ContentView(R.layout.item_home_store)
public class OfflineStoreAdapter extends BaseRecyAdapter<ResponseMainCategories> {
    private final int[] fIconIds = {
            R.drawable.store, R.drawable.discount, R.drawable.feeder, R.drawable.colour_makeup, R.drawable.clothes,
            R.drawable.health_products, R.drawable.live, R.drawable.cate, R.drawable.fruits, R.drawable.flower
    };

    @Override
    public void binding(int position, ResponseMainCategories data, CommonViewHolder holder) {
        holder.setText(R.id.text, data.name);
        // The modulo wraps the index into the icon array. With the count capped at 10 and ten
        // icons, each position gets its own icon.
        holder.setImage(R.id.icon, fIconIds[position % fIconIds.length]);
    }

    @Override
    public int getItemCount() {
        // Caps the count at 10, so positions past the tenth are never bound even if more
        // categories are set.
        return Math.min(10, super.getItemCount());
    }
}
