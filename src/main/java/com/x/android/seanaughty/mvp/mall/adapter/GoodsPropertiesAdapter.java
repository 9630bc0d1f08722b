/*
 * Lists a product's property groups, each row showing the group name and a nested GoodsPropAdapter
 * grid of its values. Tapping a value toggles it as the group's selection, after which any other
 * group whose chosen value is incompatible with it loses its selection. If nothing was cleared,
 * the names of all selected values go to the hosting GoodsDetailActivity; either way the whole
 * list is redrawn so every grid restyles.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.GoodsProperties;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.ViewTagReuse;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.mall.activity.GoodsDetailActivity;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.widget.GridDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@ContentView(R.layout.item_goods_properties)
public class GoodsPropertiesAdapter extends BaseRecyAdapter<GoodsProperties> {

    private GridDecoration mDecoration;

    @Override
    public void binding(int position, final GoodsProperties data, CommonViewHolder holder) {
        // One spacing decoration is shared by all nested grids and is built lazily on the first
        // bind.
        if (mDecoration == null) {
            mDecoration = new GridDecoration(DensityUtils.dp2px(mContext, 10),
                    DensityUtils.dp2px(mContext, 10));
        }
        holder.setText(R.id.propName, data.name);
        holder.useViewTagCache(new ViewTagReuse<GoodsPropAdapter>() {
            @Override
            public GoodsPropAdapter reuse(GoodsPropAdapter tag, View convertView) {
                // A reused row may now show another group, so the values grid gets an adapter
                // for this group's name and index.
                tag = new GoodsPropAdapter(data.name, getData(), position);
                // After the data is set, the shared decoration is removed before being added, so a
                // reused grid never holds it twice.
                tag.setData(data.values);
                ((RecyclerView) convertView).removeItemDecoration(mDecoration);
                ((RecyclerView) convertView).addItemDecoration(mDecoration);
                ((RecyclerView) convertView).setAdapter(tag);
                tag.setOnItemClickListener(new OnItemClickListener<GoodsProperties.SubProp>() {
                    @Override
                    public void onItemClick(int position, CommonViewHolder holder, GoodsProperties.SubProp localData) {
                        // Tapping the selected value clears it: with selectPosition 2, tapping 2
                        // gives -1 and tapping 0 gives 0.
                        data.selectPosition = data.selectPosition == position ? -1 : position;
                        boolean needReset = checkPropMutex(data, localData.name);
                        if (needReset) {
                            notifyDataSetChanged();
                        } else {
                            selectProp();
                        }
                    }
                });
                return tag;
            }
        }, R.id.values);
    }

    /**
     * Clears the selection of each other group whose chosen value does not list currName under
     * currProp's name in its otherValues, and reports whether any selection was cleared.
     */
    private boolean checkPropMutex(GoodsProperties currProp, String currName) {
        boolean needReset = false;
        List<GoodsProperties> currProperties = getData();
        for (GoodsProperties properties : currProperties) {
            // 当前属性以及未选择的属性无需处理
            if (properties == currProp || properties.selectPosition == -1) {
                continue;
            }
            // 获取属性已选
            GoodsProperties.SubProp subProp = properties.values.get(properties.selectPosition);
            // 节点名称
            List<String> nodes = subProp.otherValues.get(currProp.name);
            if (nodes == null || !nodes.contains(currName)) {
                properties.selectPosition = -1;
                // The conflicting pair is written to standard output.
                System.out.println(String.format(Locale.getDefault(), "属性%s与%s互斥", subProp.name, currName));
                needReset = true;
            }
        }
        return needReset;
    }

    /**
     * Collects the names of the selected values in list order, redraws, then hands them to the
     * host; mContext must be a GoodsDetailActivity or the cast fails.
     */
    private void selectProp() {
        List<String> selectList = new ArrayList<>();
        List<GoodsProperties> currProperties = getData();
        for (GoodsProperties properties : currProperties) {
            if (properties.selectPosition >= 0) {
                selectList.add(properties.values.get(properties.selectPosition).name);
            }
        }
        notifyDataSetChanged();
        ((GoodsDetailActivity) mContext).selectProp(selectList);
    }
}
