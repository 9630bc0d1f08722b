/*
 * Shows offline shops in a list. The shops are fetched once, when init() runs, through
 * InterfaceManager's index model and handed to OfflineShopAdapter.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.ResponseOfflineShop;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.mall.adapter.OfflineShopAdapter;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.widget.LinearDecoration;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.act_offline_shop)
public class OfflineShopActivity extends TitleBarActivity {

  @BindView(R.id.list) RecyclerView mList;
  @BindView(R.id.refresh) SmartRefreshLayout mRefresh;

  OfflineShopAdapter mAdapter;

  @Override public void init() {
    // Pull-to-refresh is turned off, since nothing here would reload the list.
    mRefresh.setEnableRefresh(false);
    // Puts 8 dp between items, converted to pixels for the current screen density.
    mList.addItemDecoration(new LinearDecoration(DensityUtils.dp2px(this, 8)));
    mList.setAdapter(mAdapter = new OfflineShopAdapter());
    // Results are observed on the main thread, so the adapter is always updated on the UI thread.
    new InterfaceManager().getIndexModel().getOfflineShopList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DataObserver<List<ResponseOfflineShop>>(getModuleLife()) {
          @Override protected void onDataCallback(List<ResponseOfflineShop> responseOfflineShops) {
            // Replaces the adapter's data with the returned list.
            mAdapter.setData(responseOfflineShops);
          }
        });
  }
}
