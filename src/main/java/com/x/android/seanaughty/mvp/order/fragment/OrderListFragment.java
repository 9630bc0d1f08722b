/*
 * Lists orders for one status string, which is passed through the fragment arguments and handed to
 * OrderAdapter. Instances need to come from getInstance, because init reads the status from the
 * arguments. Users can search by keyword, select or clear every loaded order with one checkbox,
 * and send selected orders with status 3 to OrderPayActivity. An EventOrderRefresh event clears
 * the selection and reloads the adapter.
 */
package com.x.android.seanaughty.mvp.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseFragment;
import com.x.android.seanaughty.bean.event.EventOrderRefresh;
import com.x.android.seanaughty.bean.response.ResponseOrder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.order.activity.OrderPayActivity;
import com.x.android.seanaughty.mvp.order.adapter.OrderAdapter;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.widget.LinearDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@ContentView(R.layout.frag_order_list)
public class OrderListFragment extends BaseFragment {


    /**
     * Argument key under which getInstance stores the status and init reads it back.
     */
    public static final String ARG_STR_STATUS = "status";

    @BindView(R.id.searchContent)
    EditText mSearchContent;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.payLayout)
    View mPayLayout;
    @BindView(R.id.selectAll)
    CheckBox mSelectAll;

    OrderAdapter mAdapter;

    /**
     * A null status is accepted: TextUtils.equals then fails for both "all" and "pay", so the pay
     * bar stays hidden.
     */
    public static OrderListFragment getInstance(String status) {
        Bundle bundle = new Bundle();
        OrderListFragment fragment = new OrderListFragment();
        bundle.putString(OrderListFragment.ARG_STR_STATUS, status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init() {
        // getArguments() is null for an instance made without getInstance, and this line would
        // then throw.
        String status = getArguments().getString(ARG_STR_STATUS);
        // The pay bar is shown only for "all" or "pay". For example, "pay" gives VISIBLE and any
        // other value gives GONE.
        mPayLayout.setVisibility(TextUtils.equals("all", status) ||
                TextUtils.equals("pay", status) ? View.VISIBLE : View.GONE);
        mAdapter = new OrderAdapter(status);
        mList.addItemDecoration(new LinearDecoration(DensityUtils.dp2px(getContext(), 5), true));
        mList.setAdapter(mAdapter);
        // The callback sets the text of the empty-state layout when that view is created.
        mAdapter.setEmptyView(R.layout.empty_collection, new BaseRecyAdapter.OnExtraItemCreateCallback() {
            @Override
            public void extraItemCreated(View view) {
                ((TextView) view.findViewById(R.id.emptyCollection)).setText("还没有相关订单哦~");
            }
        });
        if (mAdapter != null)
            mAdapter.setRefreshLayout(mRefresh);
    }

    @OnClick(R.id.search)
    public void onSearchClicked() {
        // Surrounding spaces are trimmed, so "  shoes " becomes "shoes"; an empty box passes "".
        String search = mSearchContent.getText().toString().trim();
        mAdapter.setKeyword(search);
    }

    @OnCheckedChanged(R.id.selectAll)
    public void onSelectAllClicked(CompoundButton btn, boolean isChecked) {
        // The flag is set on every loaded order, whatever its status; onPayAllClicked later keeps
        // only status 3. notifyDataSetChanged redraws the rows so their checkboxes match.
        List<ResponseOrder> list = mAdapter.getData();
        for (ResponseOrder order : list) {
            order.paySelected = isChecked;
        }
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.payAll)
    public void onPayAllClicked() {
        List<ResponseOrder> list = mAdapter.getData();
        ArrayList<String> ids = new ArrayList<>();
        for (ResponseOrder order : list) {
            // Both conditions must hold. For example, selected orders with status 3, 3 and 5 give
            // two ids.
            if (order.paySelected && order.status == 3)
                ids.add(Long.toString(order.id));
        }
        if (ids.isEmpty()) {
            N.showShort("没有选择到未支付的订单");
        } else {
            Intent intent = new Intent(getContext(), OrderPayActivity.class);
            // The extras use literal keys, so OrderPayActivity has to read "showWelcome" and
            // "orderIds" under exactly these names.
            intent.putExtra("showWelcome", false);
            intent.putExtra("orderIds", ids);
            startActivity(intent);
        }
    }

    /**
     * EventBus calls this for each posted EventOrderRefresh while this object is registered.
     */
    @Subscribe
    public void eOrderListRefresh(EventOrderRefresh event) {
        // If the box was checked, setChecked(false) fires its check listener, which runs
        // onSelectAllClicked(false) and clears every paySelected flag before the reload.
        mSelectAll.setChecked(false);
        mAdapter.refreshWithAnim();
    }
}
