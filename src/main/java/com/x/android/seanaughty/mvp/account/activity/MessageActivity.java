/*
 * Shows messages in a RecyclerView whose MessageAdapter is created in init; the activity does no
 * loading or click handling of its own.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.mvp.account.adapter.MessageAdapter;

/**
 * 消息
 */

@ContentView(R.layout.act_message)
public class MessageActivity extends TitleBarActivity {
    @BindView(R.id.list)
    RecyclerView mList;
    MessageAdapter mAdapter;

    @Override
    public void init() {
        mList.setAdapter(mAdapter = new MessageAdapter());
    }
}
