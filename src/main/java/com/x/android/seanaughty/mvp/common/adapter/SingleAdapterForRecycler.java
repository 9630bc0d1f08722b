/*
 * Drives a paged RecyclerView list from an RxJava request that a subclass supplies, with
 * pull-to-refresh and automatic load-more. refresh() resets the paging state and asks for page 1.
 * Binding the last row calls loadMoreData(), which asks for the next page. Every reply goes
 * through the one shared observer on the main thread. translate() turns each reply into rows,
 * which either replace mData (refresh) or are appended to it (load-more). The flags isRefresh,
 * isMore and isLoading are read and written by both the request methods and the observer, so they
 * must be set before each subscribe.
 */
package com.x.android.seanaughty.mvp.common.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/** 1. 如需指定本类的数据展示列表，并实现下拉刷新、上拉加载更多，
 *      可以继承本类取代BaseAdapter，只需要实现两个方法：
 *          {@link SingleAdapterForRecycler#genDataRequest(boolean, int)} 生成一个产品级别的网络请求，然后返回产品数据
 *          {@link SingleAdapterForRecycler#translate(Object)} 将产品级别的网络请求结果转化未实体层，以渲染到界面
 *
 *      可以在外部直接使用{@link SingleAdapterForRecycler#refresh()}刷新数据
 *
 *  2. 需要注意:
 *      泛型一为遍历的实体层数据，泛型二为网络请求返回的类型
 *
 *  3.`头部`刷新需要将Layout层的SmartRefreshLayout通过{@link SingleAdapterForRecycler#setRefreshLayout(SmartRefreshLayout)}从外部引入
 *
 */
public abstract class SingleAdapterForRecycler<T, R> extends BaseRecyAdapter<T> {

    /**
     * Default delay in milliseconds between starting the header animation and sending the refresh
     * request in refreshWithAnim().
     */
    public static final int DEFAULT_ANIM_DURATION = 800;

    private SmartRefreshLayout mRefreshLayout;

    /**
     * Page number of the newest request. It starts at 1, is raised before each load-more and is
     * lowered again when a load-more fails.
     */
    protected int mCurrPage = 1;

    /**
     * Page size used to detect the last page: a reply with fewer rows than this ends loading.
     */
    protected int mPerCount = 10;  // 默认每页获取数量

    /**
     * One observer serves both refresh and load-more; it tells them apart by isRefresh, which the
     * caller sets before subscribing.
     */
    private Observer<R> mObserver = new Observer<R>() {
        @Override
        public void onCompleted() {
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
            }
            isLoading = false;
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
            }
            // The failed page is asked for again by the next load-more.
            if (!isRefresh) mCurrPage --;
            isLoading = false;
        }

        @Override
        public void onNext(R r) {
            // The rows of a refresh reply replace the list, and those of a load-more reply are
            // appended. An empty or null result stops further loading and, on refresh, empties the
            // list.
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
            }
            List<T> responseData = null;
            if (r != null) {
                responseData = translate(r);
            }
            isLoading = false;
            if (responseData == null || responseData.isEmpty()) {
                isMore = false;
                if (isRefresh) {
                    if (mData != null)  mData.clear();
                }
            } else {
                // For example, with mPerCount 10, a reply of 7 rows is taken as the last page, so
                // binding the last row no longer calls loadMoreData().
                if (responseData.size() < mPerCount) {
                    isMore = false;
                }
                if (isRefresh) {
                    // The list returned by translate becomes the adapter's own data, so later
                    // load-mores append into that same list object.
                    mData = responseData;
                } else {
                    if (mData == null) {
                        mData = responseData;
                    } else {
                        mData.addAll(responseData);
                    }
                }
            }
            notifyDataSetChanged();
        }
    };

    /**
     * True while the request in flight is a refresh. It decides whether a reply replaces or
     * appends, and whether a failure rolls back mCurrPage.
     */
    private boolean isRefresh = true;
    /**
     * Cleared when a page comes back short or empty, and set again only by refresh().
     */
    private boolean isMore = true;
    /**
     * Set before each request and cleared by the observer. It keeps onBindViewHolder from starting
     * a second load-more while one is pending.
     */
    private boolean isLoading = false;
    /**
     * The request in flight. A refresh drops it, so a late reply of an older request is not taken
     * for the new one; cache() lets the dropped request itself run to its end rather than fail.
     */
    private Subscription mSubscription;

    /**
     * With startNow true, refresh() and so genDataRequest run inside this constructor, before the
     * subclass's own field initializers have run.
     */
    public SingleAdapterForRecycler(@LayoutRes int layoutId, boolean startNow) {
        super(layoutId);
        if (startNow) refresh();
    }

    public SingleAdapterForRecycler() {
        // Passes -1 as the layout id and starts loading at once through the one-argument
        // constructor.
        this(-1);
    }

    public SingleAdapterForRecycler(@LayoutRes int layoutId) {
        this(layoutId, true);
    }

    // 加载更多
    private void loadMoreData() {
        // The page is advanced before the request, so genDataRequest receives the page being asked
        // for. For example, after page 1 it receives 2.
        mCurrPage ++;
        isLoading = true;
        isRefresh = false;
        Observable<R> observable = genDataRequest(false, mCurrPage);
        if (observable != null)  {
            mSubscription = observable.cache().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mObserver);
        } else {
            // With no request to send, only a redraw happens; the data stays as it was.
            notifyDataSetChanged();
        }
    }

    /**
     * Starts again from page 1 and re-enables load-more. The list is replaced only when the reply
     * arrives, so old rows stay visible until then.
     */
    public void refresh() {
        // 刷新的时候需要把所有状态回到初始化
        mCurrPage = 1;
        isLoading = true;
        isRefresh = true;
        isMore = true;
        // Dropping the old subscription also stops the shared observer from getting a stale
        // load-more reply with isRefresh now true.
        if (mSubscription != null) mSubscription.unsubscribe();
        Observable<R> observable = genDataRequest(true, mCurrPage);
        if (observable != null)  {
            mSubscription = observable.cache().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mObserver);
        } else {
            notifyDataSetChanged();
        }
    }

    public void refreshWithAnim() {
        refreshWithAnim(DEFAULT_ANIM_DURATION);
    }

    /**
     * Without a refresh layout this refreshes at once. Otherwise it shows the header's refresh
     * state first and sends the request after animDruration milliseconds.
     */
    public void refreshWithAnim(long animDruration) {
        if (mRefreshLayout == null) {
            refresh();
        } else {
            mRefreshLayout.autoRefresh();
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, animDruration);
        }
    }

    /**
     * Binding the last row counted by getItemCount starts the next page, but only if more pages
     * are possible and no request is pending.
     */
    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // 滑动到最后一个的时候需要监听是否需要加载更多
        if (position >= getItemCount() - 1 && isMore && !isLoading) {
            loadMoreData();
        }
        super.onBindViewHolder(holder, position);
    }

    /** --------------- 需要实现的方法 ---------------- */
    public abstract Observable<R> genDataRequest(boolean isRefresh, int currPage);

    @Nullable
    public abstract List<T> translate(R response);

    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * refreshLayout must not be null, since its pull listener is set right away. A pull then calls
     * refresh().
     */
    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }
}
