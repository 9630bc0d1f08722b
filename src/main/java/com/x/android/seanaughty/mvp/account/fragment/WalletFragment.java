/*
 * Shows one wallet history list, whose type string is passed in through getInstance and read back
 * from the arguments in init. init wires a WalletHistoryAdapter with an empty view, the refresh
 * layout and a footer, and it hides the refresh layout when a full data change leaves the adapter
 * with no items.
 */
package com.x.android.seanaughty.mvp.account.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseFragment;
import com.x.android.seanaughty.mvp.account.adapter.WalletHistoryAdapter;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

@ContentView(R.layout.common_list)
public class WalletFragment extends BaseFragment {
  @BindView(R.id.refresh) SmartRefreshLayout mRefresh;
  @BindView(R.id.list) RecyclerView mList;

  WalletHistoryAdapter mAdapter;

  public static final String ARG_STR_TYPE = "type";

  /**
   * Stores type in the arguments Bundle under ARG_STR_TYPE; init reads it from there, so a
   * WalletFragment created without this factory has no arguments to read.
   */
  public static WalletFragment getInstance(String type) {
    Bundle bundle = new Bundle();
    WalletFragment fragment = new WalletFragment();
    bundle.putString(ARG_STR_TYPE, type);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void init() {
    mList.setAdapter(mAdapter = new WalletHistoryAdapter(getArguments().getString(ARG_STR_TYPE)));
    mAdapter.setEmptyView(R.layout.empty_wallet_history, null);
    mAdapter.setRefreshLayout(mRefresh);
    mAdapter.setBottomView(R.layout.bottom_hint, new BaseRecyAdapter.OnExtraItemCreateCallback() {
      // The footer view is cast to TextView, so the root of bottom_hint must be a TextView; its
      // text is fixed.
      @Override public void extraItemCreated(View view) {
        ((TextView) view).setText("充值和提现请联系公众号“示例商城客服”客服");
      }
    });
    // Only onChanged is overridden, so item-range notifications leave mRefresh's visibility alone;
    // a full change that leaves zero items hides it.
    mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        super.onChanged();
        mRefresh.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
      }
    });
  }
}
