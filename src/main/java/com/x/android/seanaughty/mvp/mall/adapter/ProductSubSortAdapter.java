/*
 * Lists sub-category filters as a name and a round image, and highlights the row whose position
 * equals mCurrSelected. setCurrSelected stores the position and rebinds every row, so both the old
 * and the new selection are redrawn.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseMall;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

@ContentView(R.layout.item_product_sub_sort)

public class ProductSubSortAdapter extends BaseRecyAdapter<ResponseMall.Filter> {

    /**
     * -1 matches no position, so nothing is highlighted until setCurrSelected is called.
     */
    private int mCurrSelected = -1;

    @Override
    public void binding(int position, ResponseMall.Filter data, CommonViewHolder holder) {
        holder.setText(R.id.name,data.name);
        TextView name = holder.getView(R.id.name);
        // The selected row gets a different text color and a different oval tint from the other
        // rows.
        name.setTextColor(Color.parseColor(position==mCurrSelected?"#c6b89f":"#666666"));
        ShapeDrawable shapeDrawable=new ShapeDrawable(new OvalShape());
        shapeDrawable.setColorFilter(Color.parseColor(
                position==mCurrSelected?"#F9F4EE":"#F8F9EE"
                )
                , PorterDuff.Mode.ADD);
        ImageView image = holder.getView(R.id.image);
        image.setBackground(shapeDrawable);
        // Glide loads backImg into the same view whose background is the tinted oval.
        Glide.with(mContext).load(data.backImg).into(image);
    }

    public void setCurrSelected(int position) {
        mCurrSelected = position;
        notifyDataSetChanged();
    }
}
