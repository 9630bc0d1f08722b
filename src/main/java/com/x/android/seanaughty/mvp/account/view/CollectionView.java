/*
 * Declares the contract of a screen that shows a list of ResponseShop entries, which it receives
 * through setShopData.
 */
package com.x.android.seanaughty.mvp.account.view;

import com.x.android.seanaughty.base.BaseView;
import com.x.android.seanaughty.bean.response.ResponseShop;

import java.util.List;

/**
 * Desc   : 商品收藏接口
 */

public interface CollectionView extends BaseView {
    void setShopData(List<ResponseShop> shopData);
}
