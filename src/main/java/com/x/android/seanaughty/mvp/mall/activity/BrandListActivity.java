/*
 * Lists brands through BrandAdapter and opens BrandDetailActivity for the brand that was tapped.
 * The layout comes from @ContentView and the views from @BindView. init() then creates the
 * adapter, hands it the refresh layout and sets the item click handler.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.response.ResponseBrand;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.mall.adapter.BrandAdapter;

@ContentView(R.layout.act_brand_list)
public class BrandListActivity extends TitleBarActivity {

  @BindView(R.id.list) RecyclerView mList;
  @BindView(R.id.refresh) SmartRefreshLayout mRefresh;

  BrandAdapter mAdapter;

  @Override public void init() {
    mList.setAdapter(mAdapter = new BrandAdapter());
    mAdapter.setRefreshLayout(mRefresh);
    mAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<ResponseBrand>() {
      @Override public void onItemClick(int position, CommonViewHolder holder, ResponseBrand data) {
        Intent intent = new Intent(BrandListActivity.this, BrandDetailActivity.class);
        // The tapped ResponseBrand travels as an intent extra under the key "brand", and any
        // screen that reads it must use the same key.
        intent.putExtra("brand", data);
        startActivity(intent);
      }
    });
  }
}
