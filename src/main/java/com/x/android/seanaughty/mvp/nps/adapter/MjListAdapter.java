/*
 * Lists promotions in a ListView, one row per GetFullOff. Each row shows a numbered promotion name
 * and a link that opens MjActivity with that promotion's shop id, product ids and activity-product
 * value. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.x.android.seanaughty.mvp.nps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.mvp.nps.activity.MjActivity;
import com.x.android.seanaughty.mvp.nps.bean.GetFullOff;

import java.util.List;

public class MjListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<GetFullOff> mData;

    private Context context;

    public MjListAdapter(Context context,
                         List<GetFullOff> fullOffs) {
        this.context = context;
        this.mData = fullOffs;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int position) {

        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A new row is inflated and its two text views are cached in a ViewHolder; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.z_mj2_item,null);
            viewHolder =new ViewHolder();

            viewHolder.contentText = view.findViewById(R.id.contentText);
            viewHolder.SeeText = view.findViewById(R.id.SeeText);

            view.setTag(viewHolder);
        } else {
            view= convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Numbering starts at 1, so position 0 with name X shows 1、X; a null name leaves the row
        // text empty.
        viewHolder.contentText.setText(mData.get(position).prefixName != null ?position+1+ "、"
                + mData.get(position).prefixName : "");

        //去凑单
        viewHolder.SeeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MjActivity.startMjActivity(
                        context,
                        mData.get(position).prefixName != null
                                ?"＜"+ mData.get(position).prefixName+"＞"
                                : "",
                        mData.get(position).shopId,
                        mData.get(position).productIds,
                        mData.get(position).activityProduct
                );
            }
        });

        return view;
    }

    private class ViewHolder {
        TextView  contentText, SeeText;
    }
}
