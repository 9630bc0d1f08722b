/*
 * Lists product names for a keyword search, fetched page by page through
 * CommonInterface.searchProduct and limited to the given shop ids. Setting a keyword stores it and
 * then calls refresh, so later requests use it.
 */
package com.x.android.seanaughty.mvp.common.adapter;

import android.support.annotation.Nullable;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.response.ResponseProductWrapper;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;

import java.util.List;

import rx.Observable;

@ContentView(R.layout.item_search_product_title)
public class SearchProductTitleAdapter extends SingleAdapterForRecycler<Product,
        Result<ResponseProductWrapper>> {
    private CommonInterface mCommonModel;

    private String mKeyword;
    /**
     * Must not be null, since every request converts it to a Long array.
     */
    private List<Long> mShopIdList;

    public SearchProductTitleAdapter(List<Long> mShopIdList) {
        super(-1, false);
        this.mShopIdList = mShopIdList;
        mCommonModel = new InterfaceManager().getCommonInterface();
    }

    @Override
    public void binding(int position, Product data, CommonViewHolder holder) {
        holder.setText(R.id.title, data.name);
    }

    @Nullable
    @Override
    public List<Product> translate(Result<ResponseProductWrapper> input) {
        // Takes the product list out of the response wrapper for this page.
        return input.data.products;
    }

    @Override
    public Observable<Result<ResponseProductWrapper>> genDataRequest(boolean isRefresh, int page) {
        // Always asks for 10 items per page, matching the default mPerCount; the keyword is null
        // until setKeyword is called.
        return mCommonModel.searchProduct(page, 10, null,
                mKeyword, mShopIdList.toArray(new Long[]{}), null, null, null);
    }

    public void setKeyword(String keyword) {
        // The keyword is stored before refresh runs, so any request refresh starts already sees
        // it.
        this.mKeyword = keyword;
        refresh();
    }
}
