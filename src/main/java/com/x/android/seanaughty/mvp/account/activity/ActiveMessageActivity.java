/*
 * Shows one category of messages in a refreshable list, with the title chosen by an integer extra.
 * init reads the type, builds an adapter for it, links the adapter to the refresh layout and
 * starts an animated refresh. An adapter observer swaps the list and the empty view whenever the
 * data changes. The observer is registered in init and removed in onDestroy.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.mvp.account.adapter.ActiveMessageAdapter;

/**
 * 活动消息相关
 */
@ContentView(R.layout.act_message_active)
public class ActiveMessageActivity extends TitleBarActivity {

    public static final String ARG_INT_TYPE = "type";

    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.empty)
    View mEmpty;

    ActiveMessageAdapter mAdapter;

    /**
     * Only onChanged is overridden, so range notifications such as item inserts leave both
     * visibilities as they were.
     */
    RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            mEmpty.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            mList.setVisibility(mAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public void init() {

        // A missing extra gives 1, the system-messages title; any type other than 1 to 3 keeps the
        // title the layout already had.
        int type = getIntent().getIntExtra(ARG_INT_TYPE, 1);
        if (type == 1) {
            mTitleBar.getTitle().setText("系统消息");
        } else if (type == 2) {
            mTitleBar.getTitle().setText("活动促销");
        } else if (type == 3) {
            mTitleBar.getTitle().setText("交易物流");
        }

        mList.setAdapter(mAdapter = new ActiveMessageAdapter(type));

        mAdapter.registerAdapterDataObserver(mObserver);
        mAdapter.setRefreshLayout(mRefresh);

        mAdapter.refreshWithAnim(1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.unregisterAdapterDataObserver(mObserver);
    }
}
