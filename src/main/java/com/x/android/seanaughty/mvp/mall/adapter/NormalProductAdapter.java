/*
 * Lists products for one brand in pages of 60, sorted by an optional type and direction. The brand
 * constructor loads at once. The listener constructor leaves the brand id 0, so genDataRequest
 * yields null. setSort stores the sort and reloads, and every refresh also notifies the listener
 * if one was given.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import android.support.v4.widget.SwipeRefreshLayout;

import com.x.android.seanaughty.bean.response.ResponseProductWrapper;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;

import rx.Observable;

public class NormalProductAdapter extends ProductAdapter {
    private MallInterface mMallModel = new InterfaceManager().getMallInterface();
    private String mSortType, mSortOri;
    private long mBrandId;
    private SwipeRefreshLayout.OnRefreshListener mListener;

    /**
     * This constructor starts loading the brand's products right away.
     */
    public NormalProductAdapter(long brandId) {
        super(-1, false);
        this.mBrandId = brandId;
        refresh();
    }

    /**
     * No brand is set here, so mBrandId stays 0 and no request is built.
     */
    public NormalProductAdapter(SwipeRefreshLayout.OnRefreshListener listener) {
        super();
        this.mListener = listener;
    }

    @Override
    public Observable<Result<ResponseProductWrapper>> genDataRequest(boolean isRefresh, int page) {
        // A brand id of 0 returns null instead of a request.
        return mBrandId == 0 ? null : mMallModel.getProductList(page, 60, null, mBrandId, null, null, mSortType, mSortOri);
    }

    public void setSort(String sortType, String sortOri) {
        this.mSortType = sortType;
        this.mSortOri = sortOri;
        refresh();
    }

    public String getSortType() {
        return mSortType;
    }

    public String getSortOri() {
        return mSortOri;
    }

    @Override
    public void refresh() {
        super.refresh();
        // The listener is told after the superclass refresh has been started.
        if (mListener != null)
            mListener.onRefresh();
    }
}
