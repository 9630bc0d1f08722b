/*
 * Shows the products of one category, with a horizontal strip of sub-categories and a filter
 * panel. The strip decides which sub-category SubProductAdapter shows, and the panel decides its
 * sort rule. The screen reads three intent extras: the category id string, a serialized list of
 * ResponseMall.Filter, and the starting position in that list.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.response.ResponseMall;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.mall.adapter.ProductSubSortAdapter;
import com.x.android.seanaughty.mvp.mall.adapter.SubProductAdapter;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.widget.FilterPanel;
import com.x.android.seanaughty.widget.GridDecoration;
import com.x.android.seanaughty.widget.LinearDecoration;

import java.util.List;

@ContentView(R.layout.act_sort_product)
public class SortProductActivity extends TitleBarActivity {

  /**
   * These are intent extra keys; callers must supply the filter list, because init() reads it
   * without a null check.
   */
  public static final String ARG_STR_CATEGORY_ID = "categoryId";
  public static final String ARG_LIST_SER_FILTER = "sortFilters";
  public static final String ARG_INT_POSITION = "position";

  @BindView(R.id.sortList) RecyclerView mSortList;
  @BindView(R.id.filterPanel) FilterPanel mFilterPanel;
  @BindView(R.id.list) RecyclerView mList;

  ProductSubSortAdapter mSortAdapter;
  SubProductAdapter mAdapter;
  List<ResponseMall.Filter> mData;

  @Override public void init() {
    int spacing = DensityUtils.dp2px(this, 2);
    // Unchecked cast of the serialized list; if the extra is absent, mData is null and the next
    // line throws.
    mData = (List<ResponseMall.Filter>) getIntent().getSerializableExtra(ARG_LIST_SER_FILTER);
    // The position defaults to 0, so without that extra the first filter sets the title and the
    // initial sub-category. A position past the end of the list throws IndexOutOfBoundsException.
    ResponseMall.Filter filter = mData.get(getIntent().getIntExtra(ARG_INT_POSITION, 0));
    mTitleBar.getTitle().setText(filter.name);
    mSortList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    mSortList.setAdapter(mSortAdapter = new ProductSubSortAdapter());
    // The product adapter starts with the category id and the chosen filter's id as a string; for
    // example, id 42 becomes "42".
    mList.setAdapter(mAdapter = new SubProductAdapter(getIntent().getStringExtra(ARG_STR_CATEGORY_ID),
        Long.toString(filter.id)));
    mList.addItemDecoration(new GridDecoration(spacing, spacing, true));
    mSortList.addItemDecoration(new LinearDecoration(DensityUtils.dp2px(this, 15), true));
    mSortAdapter.setData(mData);
    mSortAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<ResponseMall.Filter>() {
      @Override public void onItemClick(int position, CommonViewHolder holder, ResponseMall.Filter data) {
        // A tap moves the highlight and switches the product adapter to the tapped sub-category's
        // id.
        mSortAdapter.setCurrSelected(position);
        mAdapter.setSubCategoryId(Long.toString(data.id));
      }
    });
    mFilterPanel.setOnFilterCallback(new FilterPanel.OnFilerCallback() {
      @Override public void onFilter(int type, boolean ori) {
        // The panel's int type is converted by formatFilterType before it reaches the adapter,
        // while ori is passed through unchanged.
        mAdapter.setSortRule(FilterPanel.formatFilterType(type), ori);
      }
    });
    // Highlights the same starting position used for the title, after the strip's data has been
    // set.
    mSortAdapter.setCurrSelected(getIntent().getIntExtra(ARG_INT_POSITION, 0));
  }
}
