/*
 * Shows coupons in one RecyclerView backed by a new CouponAdapter, attached in init. No presenter
 * or click handling is wired on this screen.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.mvp.account.adapter.CouponAdapter;

@ContentView(R.layout.act_coupon)
public class CouponActivity extends TitleBarActivity {
    @BindView(R.id.list)
    RecyclerView mList;

    CouponAdapter mAdapter;

    @Override
    public void init() {
        mList.setAdapter(mAdapter = new CouponAdapter());
    }

}
