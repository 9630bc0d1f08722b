/*
 * Lists the user's addresses in a pull-to-refresh list through AddressAdapter and filters it by a
 * search keyword. An add button opens EditAddressActivity for a result, and the list refreshes
 * when that screen returns RESULT_OK.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.mvp.account.adapter.AddressAdapter;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.widget.LinearDecoration;

/**
 * 我的地址
 */

@ContentView(R.layout.act_me_address)
public class MeAddressActivity extends TitleBarActivity {

    /**
     * Request code for EditAddressActivity; onActivityResult compares against it to tell that
     * screen's result apart.
     */
    public static final int REQ_EDIT_ADDRESS = 1;
    @BindView(R.id.searchContent)
    EditText mSearchContent;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    AddressAdapter mAdapter;

    @Override
    public void init() {
        mList.setAdapter(mAdapter = new AddressAdapter());
        // Spacing between rows is 6 dp, converted to pixels for the current screen density.
        mList.addItemDecoration(new LinearDecoration(DensityUtils.dp2px(this, 6)));
        mAdapter.setRefreshLayout(mRefresh);
    }

    @OnClick(R.id.search)
    public void onSearchClicked() {
        String content = mSearchContent.getText().toString().trim();
        // The search box is emptied after each search, and a blank or whitespace-only entry sends
        // null rather than an empty keyword.
        mSearchContent.setText(null);
        mAdapter.setKeyword(TextUtils.isEmpty(content) ? null : content);
    }

    @OnClick(R.id.addAddress)
    public void onAddAddressClicked() {
        startActivityForResult(new Intent(this, EditAddressActivity.class), REQ_EDIT_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_EDIT_ADDRESS && resultCode == RESULT_OK) {
            // Only a successful edit refreshes the list; a cancelled one leaves it unchanged.
            mAdapter.refreshWithAnim(1200);
        }
    }
}
