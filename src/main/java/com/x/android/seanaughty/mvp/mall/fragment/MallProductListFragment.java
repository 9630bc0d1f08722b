/*
 * Shows one pager page of products: a product list with a filter panel, plus either a category's
 * sub-type grid or an activity poster. The two getInstance factories write different argument
 * keys. init picks its branch by which keys are present: a serialized ResponseMall, or an activity
 * id together with a rule. Both branches build mProductAdapter, which the filter panel, product
 * taps and the login-state event then drive. Tapping a product opens GoodsDetailActivity, and
 * tapping a sub-type opens SortProductActivity.
 */
package com.x.android.seanaughty.mvp.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseFragment;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.event.EventUserLoginStateChanged;
import com.x.android.seanaughty.bean.response.ResponseMall;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.mall.activity.GoodsDetailActivity;
import com.x.android.seanaughty.mvp.mall.activity.SortProductActivity;
import com.x.android.seanaughty.mvp.mall.adapter.MallProductAdapter;
import com.x.android.seanaughty.mvp.mall.adapter.TypeFilterAdapter;
import com.x.android.seanaughty.mvp.mall.adapter.WarehouseClassificationAdapter;
import com.x.android.seanaughty.mvp.mall.presenter.MallPresenter;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.widget.FilterPanel;
import com.x.android.seanaughty.widget.GridDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

@ContentView(R.layout.frag_mall_product)
public class MallProductListFragment extends BaseFragment {

    /**
     * These are the argument keys; init tells the two kinds of page apart by which keys are
     * present.
     */
    public static final String ARG_SER_MALL = "mall";
    public static final String ARG_INT_ACTIVE_ID = "activeId";
    public static final String ARG_INT_RULE = "rule";
    @BindView(R.id.filter)
    FilterPanel mFilter;
    @BindView(R.id.productList)
    RecyclerView mProductList;
    @BindView(R.id.typeGrid)
    RecyclerView mTypeGrid;
    @BindView(R.id.posters)
    ImageView mPosters;

    /**
     * Built in init from the arguments; every listener and the login event work through it.
     */
    MallProductAdapter mProductAdapter;
    WarehouseClassificationAdapter warehouseClassificationAdapter;


    public static MallProductListFragment getInstance(ResponseMall mall) {
        Bundle args = new Bundle();
        MallProductListFragment fragment = new MallProductListFragment();
        // Category pages carry the whole ResponseMall, so its products and filters are available
        // to init without another request.
        args.putSerializable(ARG_SER_MALL, mall);
        fragment.setArguments(args);
        return fragment;
    }

    public static MallProductListFragment getInstance(int activityId, int rule) {
        Bundle args = new Bundle();
        // The global activity id gets the GlobalShopProductListFragment subtype and every other id
        // gets this class. Both receive the same two int arguments.
        MallProductListFragment fragment = activityId == MallPresenter.ACTIVE_ID_GLOBAL ? new GlobalShopProductListFragment() : new MallProductListFragment();
        args.putInt(ARG_INT_ACTIVE_ID, activityId);
        args.putInt(ARG_INT_RULE, rule);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
        // The sub-type grid has three columns and scrolls vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mTypeGrid.setLayoutManager(gridLayoutManager);
        // The spacing is 12 dp, converted to pixels for this screen's density.
        mTypeGrid.addItemDecoration(new GridDecoration(DensityUtils.dp2px(getContext(), 12), 12));
        // Arguments are required; a fragment created without either getInstance factory throws
        // here.
        if (null == getArguments()) {
            throw new IllegalArgumentException("商城产品列表必须传产品列表");
        }
        if (getArguments().containsKey(ARG_SER_MALL)) {
            ResponseMall mall = (ResponseMall) getArguments().getSerializable(ARG_SER_MALL);
            // The adapter is keyed by the category id as a string and starts with the products
            // already held in the ResponseMall.
            mProductList.setAdapter(mProductAdapter = new MallProductAdapter(Long.toString(mall.id)));
            mProductAdapter.setData(mall.products);
            // With no filters, the type grid is left as the layout declares it; only the else
            // branch makes it visible.
            if (null == mall.filters || mall.filters.isEmpty()){

            } else {
                // A category's sub-categories fill the type grid; a tap lists the tapped one's products.
                TypeFilterAdapter typeFilterAdapter = new TypeFilterAdapter();
                typeFilterAdapter.setData(mall.filters);
                typeFilterAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<ResponseMall.Filter>() {
                    @Override
                    public void onItemClick(int position, CommonViewHolder holder, ResponseMall.Filter data) {
                        Intent intent = new Intent(getContext(), SortProductActivity.class);
                        intent.putExtra(SortProductActivity.ARG_STR_CATEGORY_ID, Long.toString(mall.id));
                        // The filters are copied into an ArrayList so they can travel as one
                        // serializable extra, together with the category id and the tapped
                        // position.
                        intent.putExtra(SortProductActivity.ARG_LIST_SER_FILTER, new ArrayList<>(mall.filters));
                        intent.putExtra(SortProductActivity.ARG_INT_POSITION, position);
                        startActivity(intent);
                    }
                });
                mTypeGrid.setAdapter(typeFilterAdapter);
                mTypeGrid.setVisibility(View.VISIBLE);
            }

        } else if (getArguments().containsKey(ARG_INT_ACTIVE_ID) && getArguments().containsKey(ARG_INT_RULE)) {
            int activityId = getArguments().getInt(ARG_INT_ACTIVE_ID);
            int rule = getArguments().getInt(ARG_INT_RULE);
            // The recommend and special activity pages show a fixed poster image; every other
            // activity hides it.
            if (activityId == MallPresenter.ACTIVE_ID_RECOMMEND) {
                mPosters.setImageResource(R.drawable.hwtj);
                mPosters.setVisibility(View.VISIBLE);
            } else if (activityId == MallPresenter.ACTIVE_ID_SPECIAL) {
                mPosters.setImageResource(R.drawable.tjzq);
                mPosters.setVisibility(View.VISIBLE);
            } else {
                mPosters.setVisibility(View.GONE);
            }
            // Global pages pass no id, and a rule of -1 becomes no rule. For example,
            // (ACTIVE_ID_GLOBAL, -1) builds the adapter with two nulls, while (5, 2) passes 5L and
            // 2.
            mProductList.setAdapter(mProductAdapter = new MallProductAdapter(
                    activityId == MallPresenter.ACTIVE_ID_GLOBAL ? null : (long) activityId, rule == -1 ? null : rule));
        } else {
            // With neither set of keys, only an error is logged. Only the two branches above
            // assign mProductAdapter, and the callbacks below are attached to it.
            Log.e(getClass().getSimpleName(), "请检查分类商城产品列表传入的参数");
        }

        mFilter.setOnFilterCallback(new FilterPanel.OnFilerCallback() {
            @Override
            public void onFilter(int type, boolean ori) {
                // FilterPanel.formatFilterType translates the panel's filter type before it
                // reaches the adapter; ori is passed through unchanged.
                mProductAdapter.setFilter(FilterPanel.formatFilterType(type), ori);
            }
        });
        mProductAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<Product>() {
            @Override
            public void onItemClick(int position, CommonViewHolder holder, Product data) {
                Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                intent.putExtra("id", (int) data.id);
                startActivity(intent);
            }
        });
    }

    /**
     * Reloads the product list whenever the login state changes.
     */
    @Subscribe
    public void eLoginStatusChanged(EventUserLoginStateChanged event) {
        mProductAdapter.refresh();
    }

}
