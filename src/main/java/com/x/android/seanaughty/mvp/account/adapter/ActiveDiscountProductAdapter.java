/*
 * Loads limited-special products into a two-column product list. The constructor starts the first
 * load. genDataRequest asks the index model for limited specials, passing 100 and the current shop
 * id, and translate unwraps the result's data list. Because the page and refresh flags are never
 * passed on, every load sends the same request.
 */
package com.x.android.seanaughty.mvp.account.adapter;

import android.support.annotation.Nullable;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.InterfaceManager;

import java.util.List;

import rx.Observable;

@ContentView(R.layout.item_product)
public class ActiveDiscountProductAdapter extends DoubleColumnProductAdapter<Result<List<Product>>> {
    private Long mShopId;

    public ActiveDiscountProductAdapter() {
        refresh();
    }

    @Nullable
    @Override
    public List<Product> translate(Result<List<Product>> result) {
        return result.data;
    }

    @Override
    public Observable<Result<List<Product>>> genDataRequest(boolean isRefresh, int page) {
        return new InterfaceManager().getIndexModel().getLimitedSpecialsProducts(100, mShopId);
    }

    @Override
    public void setShopId(Long id) {
        mShopId = id;
        refreshWithAnim();
    }

    @Override
    public void setFilter(String key, boolean asc) {

    }
}
