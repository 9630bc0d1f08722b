/*
 * Loads the product list for one category and sub-category, with an optional sort rule and
 * direction passed to getSubProductList. Each setter stores its value and reloads the list, so
 * changing several fields starts one reload per setter.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import com.x.android.seanaughty.bean.response.ResponseProductWrapper;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.InterfaceManager;

import rx.Observable;

public class SubProductAdapter extends ProductAdapter {

    /**
     * The sort fields stay null until setSortRule is called.
     */
    private String mCategoryId, mSubCategoryId, mSortRule, mOri;

    public SubProductAdapter(String categoryId, String subCategoryId) {
        // Passes first page number -1 and autoLoad false to the base adapter, then starts the
        // first load here, after both ids are stored.
        super(-1, false);
        mCategoryId = categoryId;
        mSubCategoryId = subCategoryId;
        refreshWithAnim();
    }

    @Override
    public Observable<Result<ResponseProductWrapper>> genDataRequest(boolean isRefresh, int page) {
        // Every request asks for the given page with 60 items. The isRefresh argument is not used.
        return new InterfaceManager().getMallInterface()
                .getSubProductList(page, 60, mCategoryId, mSubCategoryId, mSortRule, mOri);
    }


    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
        refreshWithAnim();
    }

    public void setSubCategoryId(String subCategoryId) {
        mSubCategoryId = subCategoryId;
        refreshWithAnim();
    }

    public void setSortRule(String sortRule, boolean asc) {
        mSortRule = sortRule;
        // true sends "asc" and false sends "desc"; this reload passes 600L, unlike the other
        // setters.
        mOri = asc ? "asc" : "desc";
        refreshWithAnim(600L);
    }

}
