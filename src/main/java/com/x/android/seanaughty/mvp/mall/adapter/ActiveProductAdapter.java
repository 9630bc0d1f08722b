/*
 * Shows a list of active-product groups, each row with a title that opens
 * ActiveProductListActivity and a nested grid of that group's products. The list is fetched from
 * the index model while the adapter is being constructed, and again whenever a nested product list
 * asks to refresh. Each row's nested NormalProductAdapter is kept in the view's tag cache, so a
 * recycled row reuses its adapter and only receives new product data.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.ModuleLife;
import com.x.android.seanaughty.bean.response.ResponseActiveProduct;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.IndexInterface;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.ViewTagReuse;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.mall.activity.ActiveProductListActivity;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.widget.GridDecoration;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.item_home_active_product)
public class ActiveProductAdapter extends BaseRecyAdapter<ResponseActiveProduct> {

    private IndexInterface mModel;
    private ModuleLife mModuleLife;

    public ActiveProductAdapter(ModuleLife moduleLife) {
        mModel = new InterfaceManager().getIndexModel();
        mModuleLife = moduleLife;
        // The request starts before the constructor returns, so the first fetch is already under
        // way when the caller gets the adapter.
        refresh();
    }

    public void refresh() {
        // Results are observed on the main thread and replace the whole list through setData; the
        // observer is built with mModuleLife.
        mModel.getIndexProducts(2, 6)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<List<ResponseActiveProduct>>(mModuleLife) {
                    @Override
                    protected void onDataCallback(List<ResponseActiveProduct> responseHotProducts) {
                        setData(responseHotProducts);
                    }
                });
    }

    @Override
    public void binding(int position, final ResponseActiveProduct data, CommonViewHolder holder) {
        RecyclerView productList = holder.getView(R.id.productList);
        int spacing = DensityUtils.dp2px(mContext, 3);
        // A recycled nested list keeps its decorations, so spacing is added only when it has none;
        // without this check each bind would stack another gap.
        if (productList.getItemDecorationCount() == 0) {
            productList.addItemDecoration(new GridDecoration(spacing, spacing));
        }
        holder.setText(R.id.titleName, data.name);
        holder.setOnClickListener(R.id.titleLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActiveProductListActivity.class);
                intent.putExtra("activeId", data.id);
                mContext.startActivity(intent);
            }
        });
        // The nested adapter is created once per row view and stored in its tag, and its refresh
        // callback reloads this outer list rather than only the row. Every bind gives it this
        // group's products and reattaches it to the list.
        holder.useViewTagCache(new ViewTagReuse<NormalProductAdapter>() {
            @Override
            public NormalProductAdapter reuse(NormalProductAdapter tag, View convertView) {
                if (tag == null) {
                    tag = new NormalProductAdapter(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            refresh();
                        }
                    });
                }
                tag.setData(data.products);
                productList.setAdapter(tag);
                return tag;
            }
        }, R.id.productList);
    }
}
