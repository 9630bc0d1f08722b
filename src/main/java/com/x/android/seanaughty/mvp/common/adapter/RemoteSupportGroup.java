/*
 * Pages remote data into a recycler group. Binding the last item triggers a request for the next
 * page, and one shared observer translates each response and either replaces or appends the data.
 * The flags isMore, isLoading and isRefresh are the state shared by binding, loadMoreData and the
 * observer. Subclasses supply genDataRequest and translate.
 */
package com.x.android.seanaughty.mvp.common.adapter;

import android.support.annotation.Nullable;

import com.x.android.seanaughty.mvp.common.CommonViewHolder;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public abstract class RemoteSupportGroup<T, R> extends MultiTypeAdapter.RecyclerGroup<T> {
    /**
     * Pages start at 1 and mPerCount is the page size; a page shorter than this ends paging.
     */
    protected int mCurrPage = 1;
    protected int mPerCount = 10;

    private boolean isMore;
    private boolean isLoading;
    private boolean isRefresh;

    @Override
    protected void binding(int positionOfRecyclerView, int positionOfGroup, T data,
                           CommonViewHolder holder) {
        // A load starts only when binding the group's last item while more pages exist and none is
        // in flight; e.g. with 10 items, binding index 9 loads page 2.
        if (positionOfGroup >= getCount() - 1 && isMore && !isLoading) {
            loadMoreData();
        }
    }

    private void loadMoreData() {
        // The counter is advanced first, so genDataRequest receives the new page number.
        mCurrPage++;
        isLoading = true;
        isRefresh = false;
        // Results are observed on the main thread because the observer changes adapter data.
        genDataRequest(false, mCurrPage).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserver);
    }

    /**
     * 获取网络请求数据
     * @param page 当前页
     * @return 网络请求数据
     */
    public abstract Observable<R> genDataRequest(boolean isRefresh,int page);

    /**
     * 翻译数据
     */
    @Nullable
    public abstract List<T> translate(R input);

    private Observer<R> mObserver = new Observer<R>() {
        @Override
        public void onCompleted() {
            isLoading = false;
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(R response) {
            // A short page, such as 7 items of 10, is kept but clears isMore; a null or empty
            // result clears it too.
            List<T> responseData = response == null ? null : translate(response);
            isLoading = false;
            if (responseData != null && responseData.size() > 0) {
                if (responseData.size() < mPerCount) {
                    isMore = false;
                }
                if (isRefresh) {
                    setData(responseData);
                } else {
                    if (getCount() == 0) {
                        setData(responseData);
                    } else {
                        addAllData(responseData);
                    }
                }
            } else {
                isMore = false;
            }
        }
    };
}
