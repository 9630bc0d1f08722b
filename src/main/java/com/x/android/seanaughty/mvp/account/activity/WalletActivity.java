/*
 * Shows the wallet balance above a tabbed list of wallet records. init builds five tabs, each a
 * WalletFragment created with a type string, and connects them to the TabLayout. It separately
 * requests the wallet from UserInterface to fill in the balance text.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.response.ResponseWallet;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.account.fragment.WalletFragment;
import com.x.android.seanaughty.mvp.common.adapter.CommonFragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.act_wallet)
public class WalletActivity extends TitleBarActivity {

	@BindView(R.id.money)
	TextView mMoney;
	@BindView(R.id.tabLayout)
	TabLayout mTabLayout;
	@BindView(R.id.viewPager)
	ViewPager mViewPager;

	UserInterface mUserModel = new InterfaceManager().getUserModel();

	@Override
	public void init() {
		List<Pair<String, Fragment>> pages = new ArrayList<>();
		// The tabs in order are all with an empty type, then recharge 1, withdrawal 2, order
		// spending 3 and order refund 4. Each Pair carries a label together with its type string.
		pages.add(Pair.create("全部", WalletFragment.getInstance("")));
		pages.add(Pair.create("充值", WalletFragment.getInstance("1")));
		pages.add(Pair.create("提现", WalletFragment.getInstance("2")));
		pages.add(Pair.create("订单消费", WalletFragment.getInstance("3")));
		pages.add(Pair.create("订单退款", WalletFragment.getInstance("4")));

		mViewPager.setAdapter(new CommonFragmentViewPagerAdapter(getSupportFragmentManager(), pages));
		// setupWithViewPager reads its tabs from the pager's adapter, so the adapter is set first.
		mTabLayout.setupWithViewPager(mViewPager);

		mUserModel.getWallet(1, 1, "")
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DataObserver<ResponseWallet>(getModuleLife()) {
					@Override
					protected void onDataCallback(ResponseWallet responseWallet) {
						mMoney.setText(responseWallet.walletSum);
					}
				});
	}
}
