/*
 * Shows a product grid for one promotion. startMjActivity packs the promotion text, shop id,
 * product ids and activity-product value into string extras, and init reads them back to build a
 * MjActivityProductAdapter that loads the products. A FilterPanel passes sort choices to the
 * adapter. An adapter observer switches between the grid and an empty hint whenever the data set
 * changes, and closes the loading indicator each time.
 */
package com.x.android.seanaughty.mvp.nps.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.mvp.account.adapter.DoubleColumnProductAdapter;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.nps.adapter.MjActivityProductAdapter;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.widget.FilterPanel;
import com.x.android.seanaughty.widget.GridDecoration;

import java.util.List;

@ContentView(R.layout.z_mj_activity)
public class MjActivity extends BaseActivity {
    @BindView(R.id.mjContent)
    TextView mjContent;
    @BindView(R.id.productList)
    RecyclerView mProductList;


    BaseRecyAdapter mProductAdapter;


    @BindView(R.id.filter)
    FilterPanel mFilter;
    @BindView(R.id.emptyHint)
    View mEmptyHint;

    /**
     * Only onChanged is overridden, so only whole-data-set change notifications toggle the grid
     * and the empty hint; range notifications leave visibility as it is.
     */
    RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (mProductAdapter.getData().isEmpty()) {
                mProductList.setVisibility(View.GONE);
                mEmptyHint.setVisibility(View.VISIBLE);
            } else {
                mProductList.setVisibility(View.VISIBLE);
                mEmptyHint.setVisibility(View.GONE);
            }
            dismissLoading();
        }
    };

    public static void startMjActivity(Context context,
                                          String mjContent ,Integer shopId,
                                          Object productIds,
                                          Integer activityProduct)
    {
        Intent starter = new Intent(context, MjActivity.class);
        starter.putExtra("mjContent" , mjContent);
        // Numbers travel as strings and init parses them back with Integer.parseInt; a null shopId
        // or activityProduct becomes the text "null", which parseInt rejects with
        // NumberFormatException.
        starter.putExtra("shopId" , shopId+"");
        // The ids are sent as JSON, so a list of 3 and 7 becomes [3,7], and init parses that back
        // as a List<Integer>.
        starter.putExtra("productIds" ,new Gson().toJson(productIds));
        starter.putExtra("activityProduct" , activityProduct+"");
        context.startActivity(starter);
    }

    @Override
    public void init() {
        mjContent.setText("满减活动:  "+getIntent().getStringExtra("mjContent"));
        mProductList.addItemDecoration(new GridDecoration(DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 2)));

        //获取参数对应的json
        Gson gson=new Gson();
        String jsonStr=getIntent().getStringExtra("productIds");

        List<Integer> productIds   = gson.fromJson(jsonStr,new TypeToken<List<Integer>>(){}.getType());
        mProductAdapter
                = new MjActivityProductAdapter(Integer.parseInt(getIntent().getStringExtra("shopId") ), productIds , Integer.parseInt(getIntent().getStringExtra("activityProduct")) );
        mProductList.setAdapter(mProductAdapter);
        mProductAdapter.registerAdapterDataObserver(mDataObserver);

        mFilter.setOnFilterCallback(new FilterPanel.OnFilerCallback() {
            @Override
            public void onFilter(int filerTypeId, boolean isASC) {
                // The adapter built in init is a DoubleColumnProductAdapter subclass, so this
                // check passes and setFilter stores the sort field and direction, then reloads.
                if (mProductAdapter instanceof DoubleColumnProductAdapter) {
                    ((DoubleColumnProductAdapter) mProductAdapter).setFilter(
                            FilterPanel.formatFilterType(filerTypeId), isASC);
                }
            }
        });
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        finish();
    }
}
