/*
 * Search screen that combines a text field with live product-title suggestions and three tag
 * grids: shops to filter by, hot keywords and stored history. init sets the grid sizes, wires the
 * listeners, loads shops and hot keywords from the server and history from the local database, and
 * prefills the field from the intent. Shop tags toggle ids in a selection list by looking up the
 * tag text in a name-to-id map filled from the shop response. startSearch saves a non-empty
 * keyword to history, starts FilteredProductActivity with the keyword and the selected shop ids,
 * and finishes this screen.
 */
package com.x.android.seanaughty.mvp.common.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.response.ResponseHotSearch;
import com.x.android.seanaughty.bean.response.ResponseShop;
import com.x.android.seanaughty.dao.GreenDaoManager;
import com.x.android.seanaughty.dao.table.SearchHistory;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.common.adapter.SearchProductTitleAdapter;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.util.TextWatcherAdapter;
import com.x.android.seanaughty.widget.AutofitGridView;
import com.x.android.seanaughty.widget.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.act_search)
public class SearchActivity extends BaseActivity {

    /**
     * Intent extra holding a keyword that init appends to the search field.
     */
    public static final String ARG_STR_KEYWORD = "keyword";

    @BindView(R.id.searchContent)
    EditText mSearchContent;
    @BindView(R.id.hotGrid)
    AutofitGridView mHotGrid;
    @BindView(R.id.historyGrid)
    AutofitGridView mHistoryGrid;
    @BindView(R.id.shopGrid)
    AutofitGridView mShopGrid;
    @BindView(R.id.list)
    RecyclerView mList;

    SearchProductTitleAdapter mAdapter;
    /**
     * Ids of shops toggled on, in the order they were selected; startSearch copies it into the
     * "shopIds" extra and the suggestion adapter receives the same list.
     */
    ArrayList<Long> mSelectedShopId = new ArrayList<>();
    CommonInterface mCommonModel = new InterfaceManager().getCommonInterface();
    /**
     * Filled from the shop response, so a grid click, which only gives the tag's label text, can
     * be turned into a shop id; with duplicate names the later shop's id wins.
     */
    Map<String, Long> mShopNameToId = new HashMap<>();

    @Override
    public void init() {
        // Shop and hot grids wrap their tags within the screen width minus 120dp, with 15dp
        // horizontal and 10dp vertical gaps.
        int limitWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(this, 120);
        int dividerWidth = DensityUtils.dp2px(this, 15);
        int dividerHeight = DensityUtils.dp2px(this, 10);
        mShopGrid.setLimitWidth(limitWidth);
        mShopGrid.setDividerWidth(dividerWidth);
        mShopGrid.setDividerHeight(dividerHeight);
        mHotGrid.setLimitWidth(limitWidth);
        mHotGrid.setDividerWidth(dividerWidth);
        mHotGrid.setDividerHeight(dividerHeight);
        mHistoryGrid.setNextFocusLeftId(limitWidth);
        mHistoryGrid.setDividerWidth(dividerWidth);
        mHistoryGrid.setDividerHeight(dividerHeight);
        // The history grid gets a wider wrap limit, the screen width minus only 64dp.
        mHistoryGrid.setLimitWidth(ScreenUtils.getScreenWidth() - DensityUtils.dp2px(this, 64));

        mList.setAdapter(mAdapter = new SearchProductTitleAdapter(mSelectedShopId));
        mAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<Product>() {
            @Override
            public void onItemClick(int position, CommonViewHolder holder, Product data) {
                // Clearing and then appending leaves the cursor after the name and fires the text
                // watcher, which refreshes the suggestions; an empty name fills nothing and does
                // not search.
                mSearchContent.setText(null);
                mSearchContent.append(data.name);
                if(!TextUtils.isEmpty(data.name)) {
                    startSearch();
                }
            }
        });
        mSearchContent.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                String str = s.toString();
                // Empty text hides the suggestion list, and setKeyword runs only for non-empty
                // text, so the adapter keeps its last keyword while hidden.
                mList.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
                if(!TextUtils.isEmpty(str)) {
                    mAdapter.setKeyword(str);
                }
            }
        });
        mShopGrid.setOnItemListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view;
                // tag 记录店铺是否已选中
                Boolean tag = (Boolean) tv.getTag(R.id.divider);
                if(tag != null && tag) {
                    tv.setTag(R.id.divider, false);
                    tv.setBackgroundResource(R.drawable.shape_round_f2f2f2);
                    tv.setTextColor(getResources().getColor(R.color.textAccent));
                    // remove gets a Long object, so the matching id is removed by value rather
                    // than by index.
                    mSelectedShopId.remove(mShopNameToId.get(tv.getText().toString()));
                } else {
                    tv.setTag(R.id.divider, true);
                    tv.setBackgroundResource(R.drawable.shape_round_solid_primary);
                    tv.setTextColor(Color.WHITE);
                    mSelectedShopId.add(mShopNameToId.get(tv.getText().toString()));
                }
            }
        });
        AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hot and history tags share this listener: the tag text replaces the field's
                // content and the search starts at once.
                mSearchContent.setText(((TextView)view).getText().toString());
                startSearch();
            }
        };
        mHotGrid.setOnItemListener(gridClickListener);
        mHistoryGrid.setOnItemListener(gridClickListener);

        mCommonModel.getShopList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ArrayList<ResponseShop>>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(ArrayList<ResponseShop> responseShops) {
                        // Each shop adds both its map entry and its tag, so a tag's text always
                        // has an id in the map.
                        for (ResponseShop shop : responseShops) {
                            mShopNameToId.put(shop.name, shop.id);
                            mShopGrid.addStrings(R.layout.item_tag, shop.name);
                        }
                    }
                });
        mCommonModel.getHotSearch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<List<ResponseHotSearch>>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(List<ResponseHotSearch> responseHotSearches) {
                        for (ResponseHotSearch hotSearch : responseHotSearches) {
                            mHotGrid.addStrings(R.layout.item_tag, hotSearch.keyword);
                        }
                    }
                });
        // A SQLiteException during loading leaves the list null, and the history grid then stays
        // empty.
        List<SearchHistory> searchHistoryList = null;
        try {
            searchHistoryList = GreenDaoManager.getInstance().getSession().getSearchHistoryDao().loadAll();
        } catch (SQLiteException e){
            e.printStackTrace();
        }
        if(searchHistoryList != null && !searchHistoryList.isEmpty()) {
            for (SearchHistory searchHistory : searchHistoryList) {
                mHistoryGrid.addStrings(R.layout.item_tag, searchHistory.keyword);
            }
        }
        String keyword = getIntent().getStringExtra(ARG_STR_KEYWORD);
        if(!TextUtils.isEmpty(keyword)) {
            // Appending fires the text watcher, so a prefilled keyword immediately shows its
            // suggestions.
            mSearchContent.append(keyword);
        }
        mSearchContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter searches, so one press gives one search; returning true
                // consumes it, and other keys fall through.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Also bound to the search button. An empty keyword still opens the results screen but is not
     * saved to history.
     */
    @OnClick(R.id.searchView)
    public void startSearch() {
        String keyword = mSearchContent.getText().toString();
        if(!TextUtils.isEmpty(keyword))
            GreenDaoManager.getInstance().getSession().getSearchHistoryDao().insertOrReplace(new SearchHistory(keyword));
        // Copies the boxed ids into a primitive long array for the intent extra.
        long[] shopArr = new long[mSelectedShopId.size()];
        for (int i = 0; i < mSelectedShopId.size(); i++) {
            shopArr[i] = mSelectedShopId.get(i);
        }
        Intent intent = new Intent(this, FilteredProductActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("shopIds", shopArr);
        startActivity(intent);
        // Finishing removes the search screen, so going back from the results does not return
        // here.
        finish();
    }

    @OnClick({R.id.back})
    public void onBackClicked() {
        finish();
    }
}
