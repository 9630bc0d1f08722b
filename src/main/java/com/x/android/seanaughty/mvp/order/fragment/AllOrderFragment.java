/*
 * Shows a list of orders through OrderAllAdapter and opens OrderPayActivity for the orders the
 * user has marked for payment. Its view fields are assigned by AllOrderFragment_ViewBinding, and
 * init uses mList and mRefresh, so binding has to happen before init runs. init builds the
 * adapter, attaches it to the list, passes it the refresh layout and registers a listener for
 * changes to unpaid-order selection. onPayAllClicked reads the adapter's current items, keeps
 * those flagged paySelected and sends their ids to the pay screen.
 */
package com.x.android.seanaughty.mvp.order.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseFragment;
import com.x.android.seanaughty.bean.response.ResponseOrder;
import com.x.android.seanaughty.mvp.common.adapter.MultiTypeAdapter;
import com.x.android.seanaughty.mvp.order.activity.OrderPayActivity;
import com.x.android.seanaughty.mvp.order.adapter.OrderAllAdapter;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.widget.LinearDecoration;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.frag_order_all_list)
public class AllOrderFragment extends BaseFragment {


    /**
     * Created in init and null before that, so onPayAllClicked depends on init having run first.
     */
    OrderAllAdapter mAdapter;
    @BindView(R.id.searchContent)
    EditText mSearchContent;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.selectAll)
    CheckBox mSelectAll;

    @Override
    public void init() {
        mAdapter = new OrderAllAdapter();
        // Spacing between rows is 5dp converted to pixels for the device's screen density.
        mList.addItemDecoration(new LinearDecoration(DensityUtils.dp2px(getContext(), 5), true));
        mList.setAdapter(mAdapter);
        mAdapter.setRefreshLayout(mRefresh);
        // The adapter calls this listener when the selection of an unpaid order changes.
        mAdapter.setOnUnPaySelectedListener(new OrderAllAdapter.UnPayOrderSelectChangedListener() {
            @Override
            public void changed() {
                List<MultiTypeAdapter.RecyclerItem> list = mAdapter.getRecyclerItem();
                for (MultiTypeAdapter.RecyclerItem item : list) {
                    if (item.mData instanceof ResponseOrder) {
                        ResponseOrder order = (ResponseOrder) item.mData;
                        if (!order.paySelected) {
                            break;
                        }
                    }
                }
            }
        });

    }

    @OnCheckedChanged(R.id.selectAll)
    public void onSelectAllCheckChanged(boolean isChecked) {
    }

    @OnClick(R.id.payAll)
    public void onPayAllClicked() {
        // The adapter list can hold rows of several types; only rows whose mData is a
        // ResponseOrder count, and their order is kept. For example, [header, order A selected,
        // order B unselected] gives [A].
        List<ResponseOrder> selectOrderList = new ArrayList<>();
        List<MultiTypeAdapter.RecyclerItem> list = mAdapter.getRecyclerItem();
        for (MultiTypeAdapter.RecyclerItem item : list) {
            if (item.mData instanceof ResponseOrder) {
                ResponseOrder order = (ResponseOrder) item.mData;
                if (order.paySelected) {
                    selectOrderList.add(order);
                }
            }
        }
        // The pay screen opens only if at least one loaded order is marked paySelected, and gets
        // their ids.
        if (!selectOrderList.isEmpty()) {
            Intent intent = new Intent(getContext(), OrderPayActivity.class);
            // Ids are sent as decimal strings, so id 1024 becomes "1024". An ArrayList<String> is
            // Serializable, so it can be put straight into the intent.
            ArrayList<String> ids = new ArrayList<>();
            for (ResponseOrder order : selectOrderList)
                ids.add(Long.toString(order.id));
            intent.putExtra(OrderPayActivity.ARG_LIST_STR_ORDER_ID, ids);
            startActivity(intent);
        } else {
            // When nothing is selected, no activity starts.
            N.showShort("未选定任何订单");
        }

    }


}
