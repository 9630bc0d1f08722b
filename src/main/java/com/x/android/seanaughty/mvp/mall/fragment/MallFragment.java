/*
 * Runs the mall screen: a horizontal tab list above a pager of product-list pages, with buttons
 * for messages, scanning, search and the cart. init wires the tab clicks and asks MallPresenter
 * for data. The presenter then calls setTabList, setProductList and setMallData, which fill mPages
 * and finally attach the pager adapter. A tab's position is used directly as the pager position,
 * so the tab titles must come in the same order as mPages. An event bus subscriber lets other
 * screens jump to a tab by its title.
 */
package com.x.android.seanaughty.mvp.mall.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.annotation.MVPInject;
import com.x.android.seanaughty.base.BaseFragment;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventChangMainTab;
import com.x.android.seanaughty.bean.event.EventChangeMallSortType;
import com.x.android.seanaughty.bean.response.ResponseMall;
import com.x.android.seanaughty.mvp.account.activity.LoginActivity;
import com.x.android.seanaughty.mvp.account.activity.MessageTypeActivity;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.activity.FilteredProductActivity;
import com.x.android.seanaughty.mvp.common.activity.SearchActivity;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.common.adapter.CommonFragmentViewPagerAdapter;
import com.x.android.seanaughty.mvp.mall.adapter.MallTabAdapter;
import com.x.android.seanaughty.mvp.mall.presenter.MallPresenter;
import com.x.android.seanaughty.mvp.mall.view.MallView;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.widget.ScrollableViewPager;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@ContentView(R.layout.frag_mall)
public class MallFragment extends BaseFragment implements MallView {

    /**
     * Request code that onActivityResult uses to recognise the scanner's result.
     */
    final int REQ_SCAN = 1;

    @BindView(R.id.viewPager)
    ScrollableViewPager mViewPager;
    @BindView(R.id.tabList)
    RecyclerView        mTabList;
    @BindView(R.id.messageUnread)
    TextView mMessageUnread;

    @MVPInject(MallPresenter.class)
    MallPresenter  mPresenter;
    MallTabAdapter mTabAdapter;
    /**
     * Title/page pairs in pager order. setProductList appends the fixed activity pages and
     * setMallData appends one page per category, so whichever runs first puts its pages first. The
     * list is handed to the pager adapter built in setMallData.
     */
    List<Pair<String, Fragment>> mPages = new ArrayList<>();

    @Override
    public void init() {
        mTabList.setAdapter(mTabAdapter = new MallTabAdapter());
        mTabAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, CommonViewHolder holder, String data) {
                // Highlights the tab and jumps the pager without animation, both at the same
                // index; for example, tapping the third tab shows mPages.get(2).
                mTabAdapter.setCurrPosition(position);
                mViewPager.setCurrentItem(position, false);
            }
        });
        // The results arrive later through the MallView callbacks below, not as a return value.
        mPresenter.getMallData();

        // Registers the unread listener; onDestroyView makes the same call with false, which pairs
        // with this one.
        Unicorn.addUnreadCountChangeListener(mUnreadChangeListener, true);
    }

    /**
     * Updates the unread badge. A count of zero or less falls back to the first session from
     * POPManager, if there is one. The text is capped, so 12 shows as "9+" and 5 as "5", and the
     * badge is hidden while the final count is still 0 or less.
     */
    private void checkMessageUnread(int unreadCount) {

        if (unreadCount <= 0) {
            List<Session> sessions  = POPManager.getSessionList();
            if (!sessions.isEmpty()) {
                unreadCount = sessions.get(0).getUnreadCount();
            }
        }

        mMessageUnread.setText(
                String.format(
                        Locale.getDefault(),
                        "%s%s",
                        unreadCount > 9 ? 9 : unreadCount,
                        unreadCount > 9 ? "+" : ""
                )
        );

        mMessageUnread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    UnreadCountChangeListener mUnreadChangeListener = new UnreadCountChangeListener(){

        @Override
        public void onUnreadCountChange(int count) {
        }
    };

    @OnClick(R.id.toMessage)
    public void onToMessageClicked() {
        // Messages need a signed-in user; otherwise a prompt is shown and the login screen opens
        // instead.
        if (UserManager.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), MessageTypeActivity.class));
        } else {
            N.showLong("请先登录");
            startActivity(new Intent(getContext(), LoginActivity.class));
        }

    }

    @Override
    public void setTabList(List<String> tabList) {
        // The tab titles come from the presenter, and their order must match mPages, because a tab
        // click selects the pager item at the same index.
        mTabAdapter.setData(tabList);
    }

    @Override
    public void setProductList(List<Pair<Integer, Integer>> activityIdWithRule) {
        // A null or empty list adds no pages.
        if (null == activityIdWithRule || activityIdWithRule.isEmpty())
            return;
        // Fixed pages are titled with a counter that starts at 1, so two pairs give titles ending
        // in 1 and 2. Each pair is (activity id, rule) and goes to
        // MallProductListFragment.getInstance.
        int index = 1;
        for (Pair<Integer, Integer> pair : activityIdWithRule) {
            mPages.add(Pair.create("固定页" + (index++), MallProductListFragment.getInstance(pair.first, pair.second)));
        }
    }

    @Override
    public void setMallData(List<ResponseMall> mallData) {
        // A null or empty list returns before the adapter is set, so pages already added by
        // setProductList are not shown either.
        if (null == mallData || mallData.isEmpty())
            return;

        for (ResponseMall mall : mallData)
            mPages.add(Pair.create(mall.name, MallProductListFragment.getInstance(mall)));

        // The offscreen limit equals the number of categories; with 4 categories, up to 4 pages on
        // each side of the current one are kept alive instead of being rebuilt on swipe.
        mViewPager.setOffscreenPageLimit(mallData.size());
        // The pager adapter is created only here, after all pages are in mPages.
        mViewPager.setAdapter(new CommonFragmentViewPagerAdapter(getChildFragmentManager(), mPages));
    }

    @OnClick(R.id.scan)
    public void onScanClicked() {
        // The first runnable runs once camera access is granted and starts the scanner for a
        // REQ_SCAN result; the second only shows a prompt.
        mDelegate.getPermissionHelper().requestPermission(this, new String[] { Manifest.permission.CAMERA }, new Runnable() {
            @Override
            public void run() {
                startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQ_SCAN);
            }
        }, new Runnable() {
            @Override
            public void run() {
                N.showShort("请给予读取照相机权限用以扫码");
            }
        });
    }

    @OnClick(R.id.search)
    public void search() {
        launcherActivity(SearchActivity.class);
    }

    @OnClick(R.id.toShoppingCart)
    public void toShoppingCart() {
        // Does not open a screen itself: it posts EventChangMainTab with the value 2 and leaves
        // the switch to whichever component handles that event.
        EventBus.getDefault().post(new EventChangMainTab(2));
    }

    /**
     * Selects the first tab whose title equals the event's tab name, together with the pager page
     * at the same index; if no title matches, nothing changes.
     */
    @Subscribe
    public void  eGoodsTypeChange (EventChangeMallSortType event){
        List<String> goodsTypeList = mTabAdapter.getData();
        for (int i = 0; i < goodsTypeList.size(); i++) {
            if (TextUtils.equals(goodsTypeList.get(i),event.getmTabName())){
                mTabAdapter.setCurrPosition(i);
                mViewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan started by onScanClicked is handled; its "codedContent" text
        // becomes the "keyword" extra for FilteredProductActivity.
        if (requestCode == REQ_SCAN && resultCode == Activity.RESULT_OK) {
            String code = data.getStringExtra("codedContent");
            Intent it = new Intent(getContext(), FilteredProductActivity.class);
            it.putExtra("keyword", code);
            startActivity(it);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing false pairs with the registration in init, so the listener does not outlive the
        // view.
        Unicorn.addUnreadCountChangeListener(mUnreadChangeListener, false);
    }
}
