/*
 * Loads the user's collected products into a two-column list, ten per page. The list can be
 * narrowed by shop and by product name. setShopId and setProductName store those filters and
 * reload, and genDataRequest reads them on each request.
 */
package com.x.android.seanaughty.mvp.account.adapter;

import android.support.annotation.Nullable;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.bean.response.ResultList;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;

import java.util.List;

import rx.Observable;

@ContentView(R.layout.item_product)
public class CollectionProductAdapter extends DoubleColumnProductAdapter<Result<ResultList<Product>>> {

    private UserInterface mUserModel;
    private Long mShopId;
    private String mProductName;

    public CollectionProductAdapter() {
        refreshWithAnim(500);
    }

    @Nullable
    @Override
    public List<Product> translate(Result<ResultList<Product>> result) {
        return result.data.rows;
    }
    @Override
    public Observable<Result<ResultList<Product>>> genDataRequest(boolean isRefresh, int currPage) {
        if (mUserModel == null) {
            mUserModel = new InterfaceManager().getUserModel();
        }
        // Page number comes from the inherited mCurrPage. The shop and name filters stay null
        // until set.
        return mUserModel.getCollectionList(mCurrPage, 10, mShopId, mProductName);
    }

    @Override
    public void setFilter(String key, boolean asc) {

    }

    @Override
    public void setShopId(Long id) {
        // Here -1, not 0, clears the shop. Picking the already chosen shop also clears it, so
        // tapping shop 4 twice returns to all shops. id must be non-null.
        if (id.equals(mShopId) || id == -1) {
            mShopId = null;
        } else {
            mShopId = id;
        }
        refreshWithAnim(1200);
    }

    public void setProductName(String productName) {
        // Changing the name reloads the list with the new text.
        mProductName = productName;
        refreshWithAnim(1200);
    }
}
