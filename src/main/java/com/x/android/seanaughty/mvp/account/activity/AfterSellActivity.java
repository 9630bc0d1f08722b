/*
 * Splits a fixed length of 20473 into consecutive ranges of at most fSlidHeight (300) and hands
 * them to an image-region adapter as Points, with x as the start and y as the end of each range.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.graphics.Point;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.mvp.account.adapter.ImageRegionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后服务
 */
@ContentView(R.layout.act_after_sell)
public class AfterSellActivity extends TitleBarActivity {

    @BindView(R.id.list)
    RecyclerView mList;

    ImageRegionAdapter mAdapter;

    final int fSlidHeight = 300;

    @Override
    public void init() {

        mList.setAdapter(mAdapter = new ImageRegionAdapter(this));

        List<Point> point = new ArrayList<>();

        int length = 20473;

        // The last range is clipped to length. Here there are 68 full ranges of 300 up to 20400,
        // then one from 20400 to 20473, so 69 Points in all.
        for (int i = 0; i < length; ) {
            int start = i;
            int end;
            if (length > start + fSlidHeight) {
                end = start + fSlidHeight;
            } else {
                end = length;
            }

            System.out.println(start + "," + end);

            point.add(new Point(start, end));

            i = end;
        }

        mAdapter.setData(point);
    }
}
