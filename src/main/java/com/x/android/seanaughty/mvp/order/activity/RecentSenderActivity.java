/*
 * Lets the user pick a recent sender from a refreshable list and return it to the calling screen.
 * init builds the adapter, attaches it to the list and passes it the refresh layout. Commit
 * returns the adapter's selection with RESULT_OK, and cancel closes with no result.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.response.ResponseSenderInfo;
import com.x.android.seanaughty.mvp.order.adapter.RecentSenderAdapter;

@ContentView(R.layout.act_recent_sender)
public class RecentSenderActivity extends TitleBarActivity {

    /**
     * Extra key under which the chosen sender goes into the result intent; the caller must read it
     * with the same key.
     */
    public static final String RES_SER_SENDER_ADDERESS = "sendAddress";
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;

    RecentSenderAdapter mAdapter;

    @Override
    public void init() {
        mAdapter = new RecentSenderAdapter();
        mList.setAdapter(mAdapter);
        mAdapter.setRefreshLayout(mRefresh);
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        finish();
    }

    @OnClick(R.id.commit)
    public void onCommitClicked() {
        ResponseSenderInfo sender = mAdapter.getSelectSender();
        // A tap with no selection is ignored and the screen stays open.
        if (sender != null) {
            Intent intent = new Intent();
            intent.putExtra(RES_SER_SENDER_ADDERESS, sender);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
