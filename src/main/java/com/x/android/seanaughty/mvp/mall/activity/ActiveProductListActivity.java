/*
 * Screen listing the products of one promotion above a grid of shops to pick from. init reads the
 * promotion id and a spec flag from the intent, builds the shop grid, and chooses the product
 * adapter: a discount list when spec is set, an ActiveProductAdapter built from intent extras when
 * flag is 1, or else one built after the promotion info loads. Each product adapter gets the
 * shared mDataObserver, which ends the loading state and swaps between the list and the empty
 * hint. Shop clicks, filter changes and login events reach the product adapter only through
 * instanceof checks on its concrete type.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.bean.event.EventChangMainTab;
import com.x.android.seanaughty.bean.event.EventUserLoginStateChanged;
import com.x.android.seanaughty.bean.response.ResponseActive;
import com.x.android.seanaughty.bean.response.ResponseShop;
import com.x.android.seanaughty.http.AppObserver;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.mvp.account.adapter.ActiveDiscountProductAdapter;
import com.x.android.seanaughty.mvp.account.adapter.ActiveProductAdapter;
import com.x.android.seanaughty.mvp.account.adapter.CollectionShopAdapter;
import com.x.android.seanaughty.mvp.account.adapter.DoubleColumnProductAdapter;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.activity.SearchActivity;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.widget.FilterPanel;
import com.x.android.seanaughty.widget.GridDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.act_prodct_list)
public class ActiveProductListActivity extends BaseActivity {
    /**
     * Intent key for the promotion id, read as a long; init falls back to -1 when it is absent.
     */
    public static final String ARG_LONG_ACTIVE_ID = "activeId";
    /**
     * Intent key for a boolean; when true the filter panel is hidden and the discount list adapter
     * is used.
     */
    public static final String ARG_BOOL_SPEC = "spec";
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subTitle)
    TextView mSubTitle;
    @BindView(R.id.filter)
    FilterPanel mFilter;
    @BindView(R.id.shopGrid)
    RecyclerView mShopGrid;
    @BindView(R.id.productList)
    RecyclerView mProductList;
    @BindView(R.id.emptyHint)
    View mEmptyHint;

    /**
     * Current product adapter; stays null until init or the promotion request assigns one, and its
     * concrete type decides which listeners act on it.
     */
    BaseRecyAdapter mProductAdapter;
    CollectionShopAdapter mShopAdapter;

    /**
     * Each field builds its own InterfaceManager to obtain the mall and common request interfaces.
     */
    MallInterface mMallModel = new InterfaceManager().getMallInterface();
    CommonInterface mCommonModel = new InterfaceManager().getCommonInterface();

    @Override
    public void init() {
        // Shows the loading state; mDataObserver ends it on the first full data change of the
        // product adapter.
        loading();
        final boolean isSpec = getIntent().getBooleanExtra(ARG_BOOL_SPEC, false);
        final long activeId = getIntent().getLongExtra(ARG_LONG_ACTIVE_ID, -1);

        // A spec promotion hides the sort and filter panel.
        mFilter.setVisibility(isSpec ? View.GONE : View.VISIBLE);

        // 2dp gaps between shop cells, plus a divider above the first row.
        GridDecoration shopGridDecoration = new GridDecoration(
                DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 2));
        shopGridDecoration.setTopDivider(true);
        mShopGrid.addItemDecoration(shopGridDecoration);
        mShopGrid.setAdapter(mShopAdapter = new CollectionShopAdapter());
        mProductList.addItemDecoration(new GridDecoration(
                DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 2)));

        // Spec screens get a vertical linear list with the discount adapter, observed right away
        // because no request is needed to build it.
        if (isSpec) {
            mProductAdapter = new ActiveDiscountProductAdapter();
            mProductList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mProductList.setAdapter(mProductAdapter);

            mProductAdapter.registerAdapterDataObserver(mDataObserver);
        }

        mShopAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<ResponseShop>() {
            @Override
            public void onItemClick(int position, CommonViewHolder holder, ResponseShop data) {
                // Marks the tapped shop as selected; the products are narrowed to that shop only
                // when the adapter is a DoubleColumnProductAdapter.
                mShopAdapter.setSelectPosition(position);
                if (mProductAdapter instanceof DoubleColumnProductAdapter) {
                    ((DoubleColumnProductAdapter) mProductAdapter).setShopId(data.id);
                }
            }
        });

        // Flag 1 takes title, subtitle and id straight from the intent and skips the promotion
        // info request; the adapter gets 0 where the other path passes active.rule, and the flag
        // as its last argument.
        if (getIntent().getIntExtra("flag", 0) == 1) {
            mTitle.setText(getIntent().getStringExtra("name"));
                mSubTitle.setText(getIntent().getStringExtra("subtitle"));

            mProductAdapter = new ActiveProductAdapter(getIntent()
                    .getLongExtra(ARG_LONG_ACTIVE_ID, 0), 0,getIntent().getIntExtra("flag",0));
            mProductList.setAdapter(mProductAdapter);

            mProductAdapter.registerAdapterDataObserver(mDataObserver);
        } else {
            // Otherwise the promotion info is fetched; the titles come from the response, and for
            // non-spec screens the adapter is built only now because it needs active.rule.
            mMallModel.getActiveInfo(activeId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DataObserver<ResponseActive>(getModuleLife()) {
                        @Override
                        protected void onDataCallback(ResponseActive active) {
                            mTitle.setText(active.name);
                            mSubTitle.setText(active.subTitle);

                            // Spec screens keep the discount adapter set earlier and take only the
                            // titles.
                            if (!isSpec) {
                                mProductAdapter = new ActiveProductAdapter(getIntent()
                                        .getLongExtra(ARG_LONG_ACTIVE_ID, 0), active.rule, 0);
                                mProductList.setAdapter(mProductAdapter);

                                mProductAdapter.registerAdapterDataObserver(mDataObserver);
                            }
                        }
                    });
        }
        // The shop list is requested on every path, independent of the promotion request.
        mCommonModel.getShopList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppObserver<ArrayList<ResponseShop>>(getModuleLife()) {
                    @Override
                    public void onSuccess(ArrayList<ResponseShop> responseShops) {
                        // A null response becomes an empty list so the fixed entry can still be
                        // added.
                        if (responseShops == null) {
                            responseShops = new ArrayList<>();
                        }
                        // Prepends a fixed entry with id 0 at index 0, so the grid always has at
                        // least one cell; for example three shops from the server show as four
                        // cells.
                        responseShops.add(0, new ResponseShop(0L, "全球仓库"));
                        mShopAdapter.setData(responseShops);
                    }
                });

        mFilter.setOnFilterCallback(new FilterPanel.OnFilerCallback() {
            @Override
            public void onFilter(int type, boolean ori) {
                // Filter changes go through FilterPanel.formatFilterType and are applied only to a
                // DoubleColumnProductAdapter; other adapters ignore them.
                if (mProductAdapter instanceof DoubleColumnProductAdapter) {
                    ((DoubleColumnProductAdapter) mProductAdapter)
                            .setFilter(FilterPanel.formatFilterType(type), ori);
                }
            }
        });
    }

    /**
     * Shared by whichever adapter is current; on a full data change it ends loading and shows
     * either the list or the empty hint, so an empty first result shows only the hint.
     */
    RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            dismissLoading();
            if (mProductAdapter.getData().isEmpty()) {
                mProductList.setVisibility(View.GONE);
                mEmptyHint.setVisibility(View.VISIBLE);
            } else {
                mProductList.setVisibility(View.VISIBLE);
                mEmptyHint.setVisibility(View.GONE);
            }
        }
    };

    @OnClick(R.id.back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.search)
    public void onSearchClicked() {
        launcherActivity(SearchActivity.class);
    }

    @OnClick(R.id.shopCar)
    public void onShopCarClicked() {
        // Posts EventChangMainTab with value 2 through the default EventBus, then closes this
        // screen.
        EventBus.getDefault().post(new EventChangMainTab(2));
        finish();
    }

    /**
     * Handles login state changes delivered by EventBus; reloads with animation when the adapter
     * is one of the two checked types and leaves any other adapter alone.
     */
    @Subscribe
    public void eUserLoginStateChanged(EventUserLoginStateChanged changed) {
        if (mProductAdapter instanceof DoubleColumnProductAdapter) {
            ((DoubleColumnProductAdapter) mProductAdapter).refreshWithAnim();
        } else if (mProductAdapter instanceof ActiveProductAdapter) {
            ((ActiveProductAdapter) mProductAdapter).refreshWithAnim();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the adapter is only created once the active info has loaded
        if (mProductAdapter != null) {
            // Detaches the shared observer, an inner object holding this activity, so the adapter
            // no longer reaches its views.
            mProductAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
    }
}
