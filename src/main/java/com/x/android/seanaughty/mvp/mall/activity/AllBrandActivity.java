/*
 * Screen showing all brand promotions in a two-column vertical grid. init sets the fixed header
 * texts and the back button, then requests the brand promotion list and, on the main thread,
 * builds a new HomeBrandActivityAdapter from the response and attaches it. Until that response
 * arrives the grid has a layout manager but no adapter, so it shows nothing.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.bean.response.ResponseBrandActivity;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.mvp.mall.adapter.HomeBrandActivityAdapter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.act_allbrand)
public class AllBrandActivity extends BaseActivity{
    @BindView(R.id.rv_all_brand_activity)
    RecyclerView rvAllBrandActivity;
    HomeBrandActivityAdapter homeBrandActivityAdapter;
    MallInterface mMallModel = new InterfaceManager().getMallInterface();
     @BindView(R.id.img_back)
     ImageView imgBack;
     @BindView(R.id.title)
     TextView title;
     @BindView(R.id.subTitle)
     TextView subTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields against this activity's window after the base setup has
        // run.
        ButterKnife.bind(this);

    }

    @Override
    public void init() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("品牌活动专区");
        subTitle.setText("特价");
        // Two spans, so items fill rows of two; five brands, for example, take three rows with the
        // last one half filled.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvAllBrandActivity.setLayoutManager(gridLayoutManager);
        mMallModel.getbrangActivityList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<List<ResponseBrandActivity>>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(List<ResponseBrandActivity> responseBrandActivities) {
                        // Each response replaces the adapter instead of updating an existing one,
                        // so the grid shows the latest response.
                        homeBrandActivityAdapter = new HomeBrandActivityAdapter(AllBrandActivity.this,responseBrandActivities);
                        rvAllBrandActivity.setAdapter(homeBrandActivityAdapter);
                    }
                });

    }

}
