/*
 * Draws the values of one property group as a grid in one of three styles: selected, unavailable
 * or normal. It reads the selection of every group from the shared list, finding its own group at
 * mIndex and recognising it by mPropName.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.GoodsProperties;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

import java.util.List;

@ContentView(R.layout.item_goods_prop)
public class GoodsPropAdapter extends BaseRecyAdapter<GoodsProperties.SubProp> {

    private List<GoodsProperties> mGoodsProperties;
    private String mPropName;
    private int mIndex;

    public GoodsPropAdapter(String propName, List<GoodsProperties> goodsProperties, int index) {
        mIndex = index;
        mPropName = propName;
        mGoodsProperties = goodsProperties;
    }

    @Override
    public void binding(int position, GoodsProperties.SubProp data, CommonViewHolder holder) {
        TextView textView = holder.getView(R.id.text);
        textView.setText(data.name);
        // This group's selected value is highlighted whatever the other groups hold.
        if (mGoodsProperties.get(mIndex).selectPosition == position) {
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            textView.setTextColor(0xFFFFFFFF);
        } else {
            if (mutex(data)) {
                textView.setBackgroundResource(R.drawable.shape_rect_text_assist);
                textView.setTextColor(mContext.getResources().getColor(R.color.textAssist));
            } else {
                textView.setBackgroundResource(R.drawable.shape_rect_text_primary);
                textView.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
            }
        }
    }

    /**
     * A value is unavailable when any other group's chosen value does not list it under this
     * group's name. With Color set to Red, whose otherValues maps Size to S and M, the Size value
     * L returns true; unselected groups are skipped, so with nothing chosen every value is
     * available.
     */
    private boolean mutex(GoodsProperties.SubProp currSubProp) {
        for (GoodsProperties props : mGoodsProperties) {
            if (props.selectPosition == -1 || TextUtils.equals(props.name, mPropName)) {
                continue;
            }
            GoodsProperties.SubProp subProp = props.values.get(props.selectPosition);
            List<String> nodes = subProp.otherValues.get(mPropName);
            if (nodes == null || !nodes.contains(currSubProp.name)) {
                return true;
            }
        }
        return false;
    }
}
