/*
 * Pages brand entries from the mall interface into a list, binding each as a title and a cover
 * image. The base adapter asks genDataRequest for a page and passes the response through translate
 * to get the rows.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import android.support.annotation.Nullable;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseBrand;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.bean.response.ResultList;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.SingleAdapterForRecycler;

import java.util.List;

import rx.Observable;

@ContentView(R.layout.item_brand)
public class BrandAdapter extends SingleAdapterForRecycler<ResponseBrand, Result<ResultList<ResponseBrand>>> {

    private MallInterface mMallModel;

    @Override
    public void binding(int position, ResponseBrand data, CommonViewHolder holder) {
        holder.setText(R.id.title, data.name);
        holder.setImage(R.id.cover, data.backImg);
    }

    @Override
    @Nullable
    public List<ResponseBrand> translate(Result<ResultList<ResponseBrand>> result) {
        // Pulls the row list out of the paged wrapper; the method is marked nullable toward the
        // base adapter.
        return result.data.rows;
    }

    @Override
    public Observable<Result<ResultList<ResponseBrand>>> genDataRequest(boolean isRefresh, int nextPage) {
        // The mall interface is built on the first request and then reused; pages hold ten brands,
        // and isRefresh is not used.
        if (mMallModel == null) {
            mMallModel = new InterfaceManager().getMallInterface();
        }
        return mMallModel.getBrandList(nextPage, 10);
    }
}
