/*
 * Shows a product grid for a keyword passed in the launching Intent, optionally limited to shop
 * ids, and lets the user narrow the grid through three dropdown filter fragments for brand,
 * category and shop. init reads the extras, sets up FilteredProductAdapter with the keyword and
 * shop ids, starts its first refresh and then calls requestData, whose three separate requests
 * each build one filter fragment when their data arrives. Filter button clicks go through
 * showFilterPanel, which closes the other fragments, places the chosen one in R.id.content and
 * records it in mCurrFilterDialog so that Back closes it first. The fragments' commit callbacks
 * turn the selected FilterItem ids into Long values and hand them to the adapter, and an adapter
 * data observer shows or hides the empty hint.
 */
package com.x.android.seanaughty.mvp.common.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.base.BaseFragment;
import com.x.android.seanaughty.bean.FilterItem;
import com.x.android.seanaughty.bean.event.EventChangMainTab;
import com.x.android.seanaughty.bean.response.ResponseBrand;
import com.x.android.seanaughty.bean.response.ResponseProductCategory;
import com.x.android.seanaughty.bean.response.ResponseShop;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.common.fragment.ProductFilterFragment;
import com.x.android.seanaughty.mvp.mall.adapter.FilteredProductAdapter;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.widget.FilterPanel;
import com.x.android.seanaughty.widget.GridDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.act_search_product)
public class FilteredProductActivity extends BaseActivity {
    @BindView(R.id.filterPanel)
    FilterPanel mFilterPanel;
    @BindView(R.id.grid)
    RecyclerView mGrid;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.brandImg)
    ImageView mBrandImg;
    @BindView(R.id.sortImg)
    ImageView mSortImg;
    @BindView(R.id.shopImg)
    ImageView mShopImg;
    @BindView(R.id.emptyHint)
    TextView mEmptyHint;
    @BindView(R.id.search)
    TextView mSearch;
    FilteredProductAdapter mAdapter;
    /**
     * Holds the filter fragment last opened through showFilterPanel, or null. onBackPressed closes
     * this fragment instead of leaving the screen.
     */
    BaseFragment mCurrFilterDialog = null;
    CommonInterface mCommonModel = new InterfaceManager().getCommonInterface();
    /**
     * These are the Intent extra keys. toSearch also uses the keyword key when it passes the
     * current text to SearchActivity.
     */
    public static final String ARG_STR_KEYWORD = "keyword";
    public static final String ARG_ARRAY_LONG_SHOP_IDS = "shopIds";

    @Override
    public void init() {
        String keyword = getIntent().getStringExtra(ARG_STR_KEYWORD);
        long[] longArr = getIntent().getLongArrayExtra(ARG_ARRAY_LONG_SHOP_IDS);
        // Starts as an empty array rather than null, so the adapter always gets an array even when
        // no shop ids were passed.
        Long[] shopIds = new Long[0];
        Log.e("dbg", "mShopId:" + Arrays.toString(longArr));
        // The primitive long[] is boxed element by element into Long[]. For example, {5, 9}
        // becomes {5L, 9L}, which is the array type the adapter is built with.
        if (longArr != null && longArr.length > 0) {
            shopIds = new Long[longArr.length];
            for (int i = 0; i < longArr.length; i++)
                shopIds[i] = longArr[i];
        }
        mSearch.setText(keyword);
        mGrid.setAdapter(mAdapter = new FilteredProductAdapter(shopIds));
        mGrid.addItemDecoration(new GridDecoration(DensityUtils.dp2px(this, 3), DensityUtils.dp2px(this, 3)));
        mAdapter.setRefreshLayout(mRefresh);
        mAdapter.setKeyword(keyword);
        mAdapter.refresh();
        // The observer is registered after the first refresh() call. Its onChanged updates the
        // empty hint, and onDestroy unregisters it.
        mAdapter.registerAdapterDataObserver(mDataObserver);
        // For a choice on the sort bar, FilterPanel.formatFilterType maps the panel's type to the
        // adapter's sort rule, and ori is passed on unchanged.
        mFilterPanel.setOnFilterCallback(new FilterPanel.OnFilerCallback() {
            @Override
            public void onFilter(int type, boolean ori) {
                mAdapter.setSortRule(FilterPanel.formatFilterType(type), ori);
            }
        });
        requestData(keyword);
    }

    /**
     * Each of these three fragments stays null until its data request succeeds. The click handlers
     * return early while a fragment is null, and showFilterPanel skips null entries.
     */
    ProductFilterFragment mBrandFilter;//品牌数据
    ProductFilterFragment mSortFilter;//分类数据
    ProductFilterFragment mShopFilter;//商店数据

    /**
     * Starts three independent requests whose results are delivered on the main thread in any
     * order. Each success builds one fragment, attaches its commit callback, and adds a gone
     * callback that puts the matching button back in its closed look. The brand and shop fragments
     * are created with true as the second argument to getInstance. The category fragment is
     * created with false, and its commit callback reads only the first selected item.
     */
    private void requestData(final String keyword) {
        mCommonModel.getProductBrandList(keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ArrayList<ResponseBrand>>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(ArrayList<ResponseBrand> responseBrands) {
                        mBrandFilter = ProductFilterFragment.getInstance(responseBrands, true);
                        mBrandFilter.setOnSelectCommitCallback(mBrandSelectCallback);
                        mBrandFilter.setGoneCallback(new BaseFragment.OnGoneCallback() {
                            @Override
                            public void onGone() {
                                changeButtonStatus((Button) findViewById(R.id.filterByBrand), mBrandImg, false);
                            }
                        });
                    }
                });
        mCommonModel.getProductCategoryList(keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ArrayList<ResponseProductCategory>>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(ArrayList<ResponseProductCategory> responseProductCategories) {
                        mSortFilter = ProductFilterFragment.getInstance(responseProductCategories, false);
                        mSortFilter.setOnSelectCommitCallback(mSortSelectCallback);
                        mSortFilter.setGoneCallback(new BaseFragment.OnGoneCallback() {
                            @Override
                            public void onGone() {
                                changeButtonStatus((Button) findViewById(R.id.filterBySort), mSortImg, false);
                            }
                        });
                    }
                });
        // Unlike the brand and category lists, the shop list is requested without the keyword.
        mCommonModel.getShopList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ArrayList<ResponseShop>>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(ArrayList<ResponseShop> responseShops) {
                        mShopFilter = ProductFilterFragment.getInstance(responseShops, true);
                        mShopFilter.setOnSelectCommitCallback(mShopIdSelectCallback);
                        mShopFilter.setGoneCallback(new BaseFragment.OnGoneCallback() {
                            @Override
                            public void onGone() {
                                changeButtonStatus((Button) findViewById(R.id.filterByShop), mShopImg, false);
                            }
                        });
                    }
                });
    }

    @OnClick(R.id.filterByBrand)
    public void onFilterByBrandClicked(Button bt) {
        // filter data not loaded yet
        if (mBrandFilter == null)
            return;
        // The button switches to its open look only when the fragment is not yet shown. Putting it
        // back is left to the gone callback registered in requestData.
        if (!mBrandFilter.isVisible())
            changeButtonStatus(bt, mBrandImg, true);
        showFilterPanel(mBrandFilter);
    }

    @OnClick(R.id.filterBySort)
    public void onFilterBySortClicked(Button bt) {
        if (mSortFilter == null)
            return;
        if (!mSortFilter.isVisible())
            changeButtonStatus(bt, mSortImg, true);
        showFilterPanel(mSortFilter);
    }

    @OnClick(R.id.filterByShop)
    public void onFilterByShopClicked(Button bt) {
        if (mShopFilter == null)
            return;
        if (!mShopFilter.isVisible())
            changeButtonStatus(bt, mShopImg, true);
        showFilterPanel(mShopFilter);
    }

    /**
     * Posts a tab-change event with index 2 and then closes this screen. eChangeMainTab also
     * finishes on index 2, so any instance subscribed to the bus closes too.
     */
    @OnClick(R.id.shopCar)
    public void toShopCar() {
        EventBus.getDefault().post(new EventChangMainTab(2));
        finish();
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    /**
     * Passes the current keyword to SearchActivity and finishes, so the new search replaces this
     * screen rather than stacking on top of it.
     */
    @OnClick(R.id.search)
    public void toSearch(TextView tv) {
        startActivity(new Intent(this, SearchActivity.class)
                .putExtra(ARG_STR_KEYWORD, tv.getText().toString()));
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open filter fragment takes priority: the first Back press closes it and clears the
        // reference, and only a later press leaves the activity.
        if (mCurrFilterDialog != null && mCurrFilterDialog.isVisible()) {
            mCurrFilterDialog.finishSelf();
            mCurrFilterDialog = null;
        } else
            super.onBackPressed();
    }

    @Subscribe
    public void eChangeMainTab(EventChangMainTab event) {
        if (event.getmIndex() == 2)
            finish();
    }

    /**
     * The open look uses colorPrimary text and an icon rotated 180 degrees; the closed look uses
     * textAccent and rotation 0. The matching tint is applied only on API 21 and above, because
     * setImageTintList does not exist on earlier versions.
     */
    private void changeButtonStatus(Button button, ImageView icon, boolean visible) {
        if (visible) {
            button.setTextColor(getResources().getColor(R.color.colorPrimary));
            icon.setRotation(180);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                icon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        } else {
            button.setTextColor(getResources().getColor(R.color.textAccent));
            icon.setRotation(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                icon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.textAccent)));
        }
    }

    /**
     * Works as a toggle. If the given fragment is visible, it is closed and mCurrFilterDialog is
     * cleared. Otherwise it is recorded, every other loaded fragment is finished, and it replaces
     * the content of R.id.content. For example, with brand open, a click on shop finishes brand,
     * shows shop and sets mCurrFilterDialog to shop.
     */
    private void showFilterPanel(ProductFilterFragment filterFragment) {
        if (filterFragment.isVisible()) {
            filterFragment.finishSelf();
            mCurrFilterDialog = null;
        } else {
            mCurrFilterDialog = filterFragment;
            List<ProductFilterFragment> list = new ArrayList<>();
            list.add(mBrandFilter);
            list.add(mSortFilter);
            list.add(mShopFilter);
            for (ProductFilterFragment item : list) {
                if (item == null)
                    continue;
                if (item != filterFragment)
                    item.finishSelf();
                else
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.content, item)
                            .commit();
            }
        }
    }

    /**
     * Converts each selected FilterItem id with Long.valueOf and passes all of them to the adapter
     * as a Long[]. An empty selection gives an empty array.
     */
    ProductFilterFragment.OnSelectCommitCallback mBrandSelectCallback = new ProductFilterFragment.OnSelectCommitCallback() {
        @Override
        public void onSelectBack(List<FilterItem> ids) {
            List<Long> brandId = new ArrayList<>();
            for (FilterItem item : ids) {
                brandId.add(Long.valueOf(item.getId()));
            }
            mAdapter.setBrandId(brandId.toArray(new Long[0]));
        }
    };

    ProductFilterFragment.OnSelectCommitCallback mSortSelectCallback = new ProductFilterFragment.OnSelectCommitCallback() {
        @Override
        public void onSelectBack(List<FilterItem> ids) {//单选
            // Single choice: only the first selected id is used, and a null or empty selection
            // passes null to the adapter.
            mAdapter.setCategoryId(ids != null && !ids.isEmpty() ? Long.valueOf(ids.get(0).getId()) : null);
        }
    };

    /**
     * Works the same way as the brand callback, but the converted ids go to the adapter's shop
     * filter.
     */
    ProductFilterFragment.OnSelectCommitCallback mShopIdSelectCallback = new ProductFilterFragment.OnSelectCommitCallback() {
        @Override
        public void onSelectBack(List<FilterItem> ids) {
            List<Long> shopId = new ArrayList<>();
            for (FilterItem item : ids) {
                shopId.add(Long.valueOf(item.getId()));
            }
            mAdapter.setShopId(shopId.toArray(new Long[0]));
        }
    };

    /**
     * Only the full-change notification onChanged is overridden. It shows the empty hint when the
     * adapter's data list is empty and hides it otherwise.
     */
    RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            mEmptyHint.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when an activity started for request code 120 returns RESULT_OK.
        if (requestCode == 120 && resultCode == RESULT_OK)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdapter is null if init never ran, so the check prevents a NullPointerException when
        // unregistering.
        if (mAdapter != null)
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
    }
}
