/*
 * Shows the user's collection as a grid of shops above a list of products, with a label for when
 * nothing is collected. init wires both RecyclerViews and asks the presenter for shops, which come
 * back through setShopData. Tapping a shop marks it selected and passes its id to the product
 * adapter, and the search button passes the trimmed query to that same adapter. An adapter data
 * observer shows or hides the empty label after product data changes, and onDestroy unregisters
 * it.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.annotation.MVPInject;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.response.ResponseShop;
import com.x.android.seanaughty.mvp.account.adapter.CollectionProductAdapter;
import com.x.android.seanaughty.mvp.account.adapter.CollectionShopAdapter;
import com.x.android.seanaughty.mvp.account.presenter.CollectionPresenter;
import com.x.android.seanaughty.mvp.account.view.CollectionView;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.widget.GridDecoration;

import java.util.List;

@ContentView(R.layout.act_collection)
public class CollectionActivity extends TitleBarActivity implements CollectionView {
    @BindView(R.id.searchContent)
    EditText mSearchContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.shopGrid)
    RecyclerView mShopGrid;
    @BindView(R.id.productList)
    RecyclerView mProductList;
    @BindView(R.id.emptyCollection)
    TextView mEmptyCollection;

    @MVPInject(CollectionPresenter.class)
    CollectionPresenter mPresenter;

    /**
     * The shop adapter is filled only through setShopData. The product adapter is driven by the
     * shop id and product name set on it.
     */
    CollectionShopAdapter mShopAdapter;
    CollectionProductAdapter mProductAdapter;

    @Override
    public void init() {
        // The empty-state text and icon are set once here, so the observer below only has to
        // switch the label's visibility.
        mEmptyCollection.setText("暂无收藏记录哦");
        mEmptyCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_goods, 0, 0);
        // The 2dp spacing is converted to pixels for this screen's density. Only the shop grid
        // also gets a top divider.
        GridDecoration decoration = new GridDecoration(DensityUtils.dp2px(this, 2),
                DensityUtils.dp2px(this, 2));
        decoration.setTopDivider(true);
        mShopGrid.addItemDecoration(decoration);
        mShopAdapter = new CollectionShopAdapter();
        mShopGrid.setAdapter(mShopAdapter);

        mProductList.setAdapter(mProductAdapter = new CollectionProductAdapter());
        mProductList.addItemDecoration(new GridDecoration(DensityUtils.dp2px(this, 2),
                DensityUtils.dp2px(this, 2)));
        // Only the product adapter receives the refresh layout and the empty observer, so the
        // empty label depends on product data alone.
        mProductAdapter.setRefreshLayout(mRefresh);
        mProductAdapter.registerAdapterDataObserver(mEmptyObserver);
        mShopAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<ResponseShop>() {
            @Override
            public void onItemClick(int position, CommonViewHolder holder, ResponseShop data) {
                // The shop adapter records which index is selected, while the product adapter
                // receives only the tapped shop's id.
                mShopAdapter.setSelectPosition(position);
                mProductAdapter.setShopId(data.id);
            }
        });

        // Shops are requested last, after mShopAdapter exists, because setShopData writes straight
        // into it.
        mPresenter.getShopList();
    }

    @OnClick(R.id.search)
    public void onSearchClicked() {
        // The text is trimmed, so an empty or blank field passes an empty string rather than null.
        String content = mSearchContent.getText().toString().trim();
        mProductAdapter.setProductName(content);
    }

    /**
     * Only onChanged is overridden. By default, the RecyclerView range callbacks (item inserted,
     * removed and so on) do nothing, so the label updates only on full data-set changes.
     */
    RecyclerView.AdapterDataObserver mEmptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Null data and an empty list both count as empty and show the label.
            mEmptyCollection.setVisibility(mProductAdapter.getData() == null || mProductAdapter.getData().isEmpty() ?
                View.VISIBLE : View.GONE);
        }
    };

    @Override
    public void setShopData(List<ResponseShop> data) {
        mShopAdapter.setData(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer holds a reference back to this activity's label, so it is detached from the
        // adapter when the activity is destroyed.
        mProductAdapter.unregisterAdapterDataObserver(mEmptyObserver);
    }
}
