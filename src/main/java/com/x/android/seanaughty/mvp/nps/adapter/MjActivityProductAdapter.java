/*
 * Pages products for one promotion from the mall interface, ten per request. Each request sends
 * the shop id, product ids, activity-product value and the current sort field and direction.
 * translate takes the product list out of each response wrapper. Changing the shop or the filter
 * stores the new value and reloads with refreshWithAnim, and the constructor already starts the
 * first load.
 */
package com.x.android.seanaughty.mvp.nps.adapter;

import android.support.annotation.Nullable;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.response.ResponseProductWrapper;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.mvp.account.adapter.DoubleColumnProductAdapter;

import java.util.List;

import rx.Observable;

@ContentView(R.layout.item_product)
public class MjActivityProductAdapter extends DoubleColumnProductAdapter<Result<ResponseProductWrapper>> {
    private MallInterface mMallInterface;

    private String mFilterType, mSortType;
    private Integer shopId;
    private List<Integer> productIds;
    private Integer activityProduct;

    public MjActivityProductAdapter(Integer shopId, List<Integer> productIds
            ,Integer activityProduct
                        ) {
        this.shopId = shopId;
        this.productIds = productIds;
        this.activityProduct = activityProduct;

        refreshWithAnim(500);
    }

    @Nullable
    @Override
    public List<Product> translate(Result<ResponseProductWrapper> rspWrapper) {
         // A response whose data is null throws NullPointerException here.
         return rspWrapper.data.products;
     }

    @Override
    public Observable<Result<ResponseProductWrapper>> genDataRequest(boolean isRefresh, int page) {
         // The interface is created on the first request rather than in the constructor, and later
         // requests reuse it.
         if (mMallInterface == null) {
            mMallInterface = new InterfaceManager().getMallInterface();
         }
         return mMallInterface.getProductList(
                 mCurrPage, 10, shopId, productIds
                 , activityProduct, mFilterType, mSortType
         );
     }

    @Override
    public void setShopId(Long shopId) {
         // The current shop again, or a shop id of 0, clears the shop filter. A null argument
         // throws NullPointerException.
         if (this.shopId != null && shopId == this.shopId.longValue() || shopId == 0) {
            // After clearing, later requests send a null shop id.
            this.shopId = null;
        } else {
            this.shopId = shopId.intValue();
        }
         refreshWithAnim(1200);
     }

    @Override
    public void setFilter(String filerType, boolean isASC) {
        // These values stay in effect for every later page request until the next call.
        mFilterType = filerType;
        mSortType = isASC ? "asc" : "desc";
        refreshWithAnim(1200);
    }

}
