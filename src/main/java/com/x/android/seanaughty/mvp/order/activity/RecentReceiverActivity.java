/*
 * Lets the user pick a recent receiver address from a refreshable list and return it to the screen
 * that opened this one. init creates the adapter, attaches it to the list and hands it the refresh
 * layout, so the adapter exists before any click handler runs. Search passes a trimmed keyword to
 * the adapter. Commit returns the adapter's current selection with RESULT_OK, and cancel closes
 * with no result.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.response.ResponseAddress;
import com.x.android.seanaughty.mvp.order.adapter.RecentReceiverAdapter;

@ContentView(R.layout.act_recent_receiver)
public class RecentReceiverActivity extends TitleBarActivity {

    /**
     * Extra key under which onCommitClicked puts the chosen address; the caller reads the result
     * intent with the same key.
     */
    public static final String RES_SER_ADDRESS = "address";
    @BindView(R.id.searchContent)
    EditText mSearchContent;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;

    RecentReceiverAdapter mAdapter;

    @Override
    public void init() {
        mAdapter = new RecentReceiverAdapter();
        mList.setAdapter(mAdapter);
        mAdapter.setRefreshLayout(mRefresh);
    }

    @OnClick(R.id.search)
    public void onSearchClicked() {
        // Trimming means a box holding only spaces passes an empty string, never null, to the
        // adapter.
        String key = mSearchContent.getText().toString().trim();
        mAdapter.setKeyword(key);
        // The box is cleared after the keyword is handed over, so the next search starts from an
        // empty box.
        mSearchContent.setText(null);
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        finish();
    }

    @OnClick(R.id.commit)
    public void onCommitClicked() {
        ResponseAddress address = mAdapter.getSelectAddress();
        // With nothing selected the tap does nothing and the screen stays open.
        if (address != null) {
            Intent intent = new Intent();
            intent.putExtra(RES_SER_ADDRESS, address);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
