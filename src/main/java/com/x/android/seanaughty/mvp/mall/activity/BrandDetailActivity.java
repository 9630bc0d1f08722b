/*
 * Brand page: shows the brand from the intent (name, intro, logo) above a grid of products loaded
 * by NormalProductAdapter, which also drives the pull-to-refresh layout. The three sort keys,
 * price, sales and createTime, share one rule: clicking a key that is not active sorts ascending
 * and resets every indicator, and clicking the active key flips its order. The adapter holds the
 * current sort type and order, which each click handler reads back to pick the next state.
 * mDataObserver swaps the grid for the empty hint when the adapter has no items, and tapping the
 * hint reloads.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.response.ResponseBrand;
import com.x.android.seanaughty.mvp.mall.adapter.NormalProductAdapter;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.util.Utils;
import com.x.android.seanaughty.widget.GridDecoration;

@ContentView(R.layout.act_brand_detail)
public class BrandDetailActivity extends TitleBarActivity {
    /**
     * Intent key for the Serializable ResponseBrand; init needs it, since brand is dereferenced
     * without a check.
     */
    public static final String ARG_SER_BRAND = "brand";

    @BindView(R.id.shopCover)
    ImageView mShopCover;
    @BindView(R.id.shopName)
    TextView mShopName;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.grid)
    RecyclerView mList;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.emptyHint)
    View mEmptyHint;
    @BindView(R.id.priceUp)
    ImageView mPriceUp;
    @BindView(R.id.priceDown)
    ImageView mPriceDown;
    @BindView(R.id.filterSellCount)
    TextView mFilterSellCount;
    @BindView(R.id.filterNewProduct)
    TextView mFilterNewProduct;

    NormalProductAdapter mAdapter;
    /**
     * Rotate the sales and new-product arrows between 0 and 180 degrees; start turns one to 180
     * for ascending and reverse brings it back to 0 for descending.
     */
    ObjectAnimator mFilterSellCountAnim, mFilterNewProductAnim;

    @Override
    public void init() {
        ResponseBrand brand = (ResponseBrand) getIntent().getSerializableExtra(ARG_SER_BRAND);

        // The adapter is built with the brand id and is kept in mAdapter for the sort handlers and
        // the observer.
        mList.setAdapter(mAdapter = new NormalProductAdapter(brand.id));
        mAdapter.setRefreshLayout(mRefresh);

        mFilterSellCountAnim = ObjectAnimator.ofFloat(mFilterSellCount, "rotation",
                0f, 180f);
        mFilterNewProductAnim = ObjectAnimator.ofFloat(mFilterNewProduct, "rotation",
                0f, 180f);

        // 3dp gaps, with dividers above the first row and below the last.
        int margin = DensityUtils.dp2px(this, 3);
        GridDecoration decoration = new GridDecoration(margin, margin);
        decoration.setTopDivider(true);
        decoration.setBottomDivider(true);
        mList.addItemDecoration(decoration);

        mShopName.setText(brand.name);
        mDescription.setText(brand.intro);
        Glide.with(this).load(brand.logo).into(mShopCover);

        // Registered once setup is done; onDestroy unregisters it.
        mAdapter.registerAdapterDataObserver(mDataObserver);
    }

    @OnClick(R.id.emptyHint)
    public void emptyHint() {
        // Tapping the empty hint reloads the list with animation.
        mAdapter.refreshWithAnim();
    }

    @OnClick(R.id.clearOrder)
    public void clearFilter() {
        // Null type and order clear sorting, and the indicators with it.
        mAdapter.setSort(null, null);
        resetIndicators();
    }

    /**
     * Puts every sort indicator back to its plain, unsorted look: both price arrows untinted and
     * the sales and new-product arrows unrotated.
     */
    private void resetIndicators() {
        mPriceUp.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
        mPriceDown.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
        mFilterSellCountAnim.cancel();
        mFilterSellCount.setRotation(0f);
        mFilterNewProductAnim.cancel();
        mFilterNewProduct.setRotation(0f);
    }

    /**
     * 价格排序
     */
    @OnClick(R.id.filterPriceLayout)
    public void onFilterPriceLayoutClicked() {
        // A first click on a key sorts ascending; later clicks flip the order. asc is the order
        // now applied. For example, price asc, click: now desc, asc false; click again: now asc,
        // asc true. A first click leaves the other keys' indicators plain.
        boolean asc = true;
        if (TextUtils.equals(mAdapter.getSortType(), "price")) {
            asc = !TextUtils.equals("asc", mAdapter.getSortOri());
            mAdapter.setSort("price", asc ? "asc" : "desc");
        } else {
            mAdapter.setSort("price", "asc");
            resetIndicators();
        }
        // asc tints the upper arrow, desc the lower one; the other is reset to the plain icon.
        if (asc) {
            mPriceDown.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
            mPriceUp.setImageDrawable(Utils.tintDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp), getResources().getColor(R.color.colorPrimary)));
        } else {
            mPriceDown.setImageDrawable(Utils.tintDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp), getResources().getColor(R.color.colorPrimary)));
            mPriceUp.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
        }
    }

    /**
     * 销量排序
     */
    @OnClick(R.id.filterSellCountLayout)
    public void onFilterSellCountLayoutClicked() {
        boolean asc = true;
        // Same toggle rule as price, applied to the sales key.
        if (TextUtils.equals(mAdapter.getSortType(), "sales")) {
            asc = !TextUtils.equals("asc", mAdapter.getSortOri());
            mAdapter.setSort("sales", asc ? "asc" : "desc");
        } else {
            mAdapter.setSort("sales", "asc");
            resetIndicators();
        }
        if (asc) {
            // After resetIndicators the arrow is at 0, so start turns it to 180; a flip to
            // descending reverses it back to 0, and the next flip starts it again.
            mFilterSellCountAnim.start();
        } else {
            mFilterSellCountAnim.reverse();
        }
    }

    /**
     * 新品排序
     */
    @OnClick(R.id.filterNewProductLayout)
    public void onFilterNewProductClicked() {
        boolean asc = true;
        // Same toggle rule, applied to the createTime key, with the new-product arrow as its
        // indicator.
        if (TextUtils.equals(mAdapter.getSortType(), "createTime")) {
            asc = !TextUtils.equals("asc", mAdapter.getSortOri());
            mAdapter.setSort("createTime", asc ? "asc" : "desc");
        } else {
            mAdapter.setSort("createTime", "asc");
            resetIndicators();
        }
        if (asc) {
            mFilterNewProductAnim.start();
        } else {
            mFilterNewProductAnim.reverse();
        }
    }

    RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Zero items shows only the empty hint, which the user can tap to reload.
            if (mAdapter.getItemCount() == 0) {
                mEmptyHint.setVisibility(View.VISIBLE);
                mList.setVisibility(View.GONE);
            } else {
                mEmptyHint.setVisibility(View.GONE);
                mList.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the observer so the adapter stops calling into this activity's views once it is
        // destroyed.
        mAdapter.unregisterAdapterDataObserver(mDataObserver);
    }
}
