/*
 * Shows a grid of tag names taken from the fragment arguments and lets the user pick one or
 * several of them. Tapping a tag toggles its style and its membership in mSelectIds. In
 * single-check mode every tag is first reset to the unselected style, so at most one item stays
 * selected. Reset empties the selection and rebuilds the grid. Commit passes mSelectIds to the
 * callback and closes the fragment, and a tap on the background closes it without passing anything
 * on.
 */
package com.x.android.seanaughty.mvp.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseFragment;
import com.x.android.seanaughty.bean.FilterItem;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.widget.AutofitGridView;
import com.x.android.seanaughty.widget.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.frag_product_filter)
public class ProductFilterFragment extends BaseFragment {

    public static final String ARG_LIST_FILTER_ITEM = "filterList";
    public static final String ARG_BOOL_MULTI_CHECK = "multiCheck";

    /**
     * Read from the arguments in init(); false unless the caller asked for multi-check.
     */
    boolean isMultiCheck;

    OnSelectCommitCallback mCallback;

    @BindView(R.id.grid)
    AutofitGridView mGrid;

    /**
     * Items currently chosen. contains and remove here depend on FilterItem's equals.
     */
    List<FilterItem> mSelectIds = new ArrayList<>();

    /**
     * The list and the mode are kept in the arguments bundle, which init() and initData() read
     * back from.
     */
    public static <T extends FilterItem> ProductFilterFragment getInstance(ArrayList<T> datas, boolean multiCheck) {
        Bundle bundle = new Bundle();
        ProductFilterFragment filterFragment = new ProductFilterFragment();
        bundle.putSerializable(ARG_LIST_FILTER_ITEM, datas);
        bundle.putBoolean(ARG_BOOL_MULTI_CHECK, multiCheck);
        filterFragment.setArguments(bundle);
        return filterFragment;
    }

    public void setOnSelectCommitCallback(OnSelectCommitCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void init() {
        isMultiCheck = getArguments().getBoolean(ARG_BOOL_MULTI_CHECK, false);

        // 限制网格宽度为屏幕宽度减去80dp
        mGrid.setLimitWidth(ScreenUtils.getScreenWidth() - DensityUtils.dp2px(getViewContext(), 80.0F));
        // 拦截网格区域的点击，不传递给背景
        mGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mGrid.setDividerHeight(DensityUtils.dp2px(getContext(), 10.0F));
        mGrid.setDividerWidth(DensityUtils.dp2px(getContext(), 10.0F));
        mGrid.setOnItemListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is found by comparing the tapped tag's text with each name. The first
                // name that matches wins, and if no name matches, index 0 is used.
                List<FilterItem> extra = (List<FilterItem>) getArguments().getSerializable(ARG_LIST_FILTER_ITEM);
                TextView tv = (TextView)view;
                String text = tv.getText().toString();

                List<String> selectStrs = new ArrayList<>();

                // The styles are reset before the branch below, so in single-check mode only the
                // tapped tag can end up styled as selected.
                if (!isMultiCheck) {
                    clearSelected(mGrid);
                }

                // The selected names are read from mSelectIds, which the style reset above does
                // not touch. For example, in single mode with A selected, a tap on B leaves only B
                // selected, and a second tap on B leaves nothing selected.
                for (FilterItem item: mSelectIds) {
                    selectStrs.add(item.name());
                }

                // 找到真实的下标
                int realPosition = 0;
                for (int i = 0; i < extra.size(); i++) {
                    if (TextUtils.equals(text, extra.get(i).name())) {
                        realPosition = i;
                        break;
                    }
                }

                // A selected tag goes back to the unselected style and leaves the selection.
                if (selectStrs.contains(text)) {
                    tv.setBackgroundResource(R.drawable.shape_round_bg_main);
                    tv.setTextColor(getResources().getColor(R.color.textAccent));
                    mSelectIds.remove(extra.get(realPosition));
                } else {
                    tv.setBackgroundResource(R.drawable.shape_round_primary);
                    tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    if (!isMultiCheck) {
                        mSelectIds.clear();
                    }
                    mSelectIds.add(extra.get(realPosition));
                }
            }
        });

        initData();
    }

    /**
     * Walks the child views depth-first and gives every TextView the unselected background and
     * text color; other views are left unchanged.
     */
    private void clearSelected(ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            if (v instanceof ViewGroup) {
                clearSelected((ViewGroup) v);
            } else if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setBackgroundResource(R.drawable.shape_round_bg_main);
                tv.setTextColor(getResources().getColor(R.color.textAccent));
            }
        }
    }

    /**
     * Re-adds one tag per argument item, using the selected layout for items already in
     * mSelectIds, so the styles match the current selection.
     */
    private void initData() {
        List<FilterItem> list = (List<FilterItem>) getArguments().getSerializable(ARG_LIST_FILTER_ITEM);
        mGrid.removeAllViews();
        for (FilterItem filterItem: list) {
            mGrid.addStrings(mSelectIds.contains(filterItem) ? R.layout.item_tag_round_primary_small : R.layout.item_tag_bg_main, filterItem.name());
        }
    }

    @OnClick(R.id.reset)
    public void onResetClicked() {
        mSelectIds.clear();
        initData();
    }

    @OnClick(R.id.commit)
    public void onCommitClicked() {
        if (mCallback != null) {
            // The live mSelectIds list itself is passed to the callback.
            mCallback.onSelectBack(mSelectIds);
        }
        finishSelf();
    }

    @OnClick(R.id.background)
    public void onBackgroundClicked() {
        finishSelf();
    }

    public interface OnSelectCommitCallback {
        void onSelectBack(List<FilterItem> selectIds);
    }
}
