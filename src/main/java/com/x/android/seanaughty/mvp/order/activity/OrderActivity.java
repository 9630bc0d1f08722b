/*
 * Hosts the order lists in swipeable tabs. init builds six title and fragment pairs, gives them to
 * a shared fragment pager adapter, links the tab bar to the pager and opens the page named by the
 * index extra. An EventClose subscriber lets other code close this screen by naming its class.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.event.EventClose;
import com.x.android.seanaughty.mvp.common.adapter.CommonFragmentViewPagerAdapter;
import com.x.android.seanaughty.mvp.order.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@ContentView(R.layout.act_order)
public class OrderActivity extends TitleBarActivity {
    public static final String ARG_INT_INDEX = "index";

    @BindView(R.id.tabLayout) TabLayout mTabLayout;
    @BindView(R.id.viewPager) ViewPager mViewPager;

    @Override
    public void init() {
        List<Pair<String, Fragment>> pages = new ArrayList<>();

        // Each tab passes its own filter string to OrderListFragment. Their order defines the page
        // index that ARG_INT_INDEX selects, so reordering them changes which tab a caller opens.
        pages.add(Pair.create("全部订单", OrderListFragment.getInstance("all")));
        pages.add(Pair.create("待付款", OrderListFragment.getInstance("pay")));
        pages.add(Pair.create("待确认", OrderListFragment.getInstance("confirm")));
        pages.add(Pair.create("待发货", OrderListFragment.getInstance("4,7")));
        pages.add(Pair.create("已发货", OrderListFragment.getInstance("5,9,10")));
        pages.add(Pair.create("已收货", OrderListFragment.getInstance("8")));

        mViewPager.setAdapter(new CommonFragmentViewPagerAdapter(getSupportFragmentManager(), pages));
        mTabLayout.setupWithViewPager(mViewPager);
        // Without the extra, the first tab (all orders) opens. Passing false jumps straight to the
        // page with no scroll animation.
        mViewPager.setCurrentItem(getIntent().getIntExtra(ARG_INT_INDEX, 0), false);
    }

    @Subscribe
    public void eClose(EventClose event) {
        // Only an event whose target is exactly this runtime class closes the screen. A subclass
        // or any other target is ignored.
        if (event.getmTarget() == getClass()) finish();
    }
}
