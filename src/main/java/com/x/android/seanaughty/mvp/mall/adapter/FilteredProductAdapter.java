/*
 * Searches products through the common interface using filters held in fields, passing all of them
 * on every page request. Each setter stores one filter and then calls refreshWithAnim, so the
 * reload uses the new value together with the filters already set.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import com.x.android.seanaughty.bean.response.ResponseProductWrapper;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.InterfaceManager;

import rx.Observable;

public class FilteredProductAdapter extends ProductAdapter {

    private CommonInterface mCommonModel;
    private Long[] mBrandId;
    private Long[] mShopId;
    private Long mCategoryId;
    private String mKeyword;
    private String mSortRule;
    private String mOri;

    public FilteredProductAdapter(Long[] shopId) {
        super(-1, false);
        mCommonModel = new InterfaceManager().getCommonInterface();
        mShopId = shopId;
    }

    @Override
    public Observable<Result<ResponseProductWrapper>> genDataRequest(boolean isRefresh, int nextPage) {
        // Filters that were never set stay null and are passed as null; each page asks for ten
        // products.
        return mCommonModel.searchProduct(nextPage, 10, mCategoryId, mKeyword, mShopId, mBrandId, mSortRule, mOri);
    }

    public void setBrandId(Long[] brandId) {
        mBrandId = brandId;
        refreshWithAnim();
    }

    public void setShopId(Long[] shopId) {
        mShopId = shopId;
        refreshWithAnim(600);
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
        refreshWithAnim(600);
    }

    public void setCategoryId(Long categoryId) {
        mCategoryId = categoryId;
        refreshWithAnim(600);
    }

    public void setSortRule(String sortRule, boolean asc) {
        mSortRule = sortRule;
        // The direction is kept as the text asc or desc beside the rule name.
        mOri = asc ? "asc" : "desc";
        refreshWithAnim(600);
    }
}
