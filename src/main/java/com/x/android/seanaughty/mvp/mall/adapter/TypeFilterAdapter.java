/*
 * Shows mall filters as an icon with a name. A filter whose localDrawableId is 0 loads its backImg
 * over a tinted oval with 10dp padding. Any other value shows that local drawable with the
 * background and padding cleared.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseMall;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.util.DensityUtils;

@ContentView(R.layout.item_mall_filter)
public class TypeFilterAdapter extends BaseRecyAdapter<ResponseMall.Filter> {

    /**
     * Tints cycle by position, so position 7 uses index 7 % 5 = 2, the third color.
     */
    private final String[] mBackgroundColor = {
            "#FEF1F4", "#EEF8ED", "#ECF6F8", "#F9F4EE", "#F8F9EE"
    };

    @Override
    public void binding(int position, ResponseMall.Filter data, CommonViewHolder holder) {
        holder.setText(R.id.text, data.name);
        if (data.localDrawableId == 0) {
            ShapeDrawable shapeDrawable=new ShapeDrawable(new OvalShape());
            int paddingPx = DensityUtils.dp2px(mContext, 10);
            shapeDrawable.setColorFilter(Color.parseColor(
                    mBackgroundColor[position % mBackgroundColor.length])
                    , PorterDuff.Mode.ADD);
            holder.getView(R.id.icon).setBackground(shapeDrawable);
            holder.setImage(R.id.icon, data.backImg);
            holder.getView(R.id.icon).setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        } else {
            holder.setImage(R.id.icon, data.localDrawableId);
            // Background and padding are reset because the holder may last have shown a remote
            // icon.
            holder.getView(R.id.icon).setBackground(null);
            holder.getView(R.id.icon).setPadding(0, 0, 0, 0);
        }
    }
}
