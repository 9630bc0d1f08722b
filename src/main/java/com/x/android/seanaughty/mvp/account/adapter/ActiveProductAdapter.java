/*
 * Loads products for one activity into a two-column list, ten per page. Requests can be narrowed
 * by shop and ordered by a sort key. setShopId and setFilter update that state and reload with
 * animation, and genDataRequest reads it on every request. The constructor's flag picks which of
 * the two getProductList forms is called, and translate takes the product list out of the response
 * wrapper.
 */
package com.x.android.seanaughty.mvp.account.adapter;

import android.support.annotation.Nullable;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseProductWrapper;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;

import java.util.List;

import rx.Observable;

@ContentView(R.layout.item_product)
public class ActiveProductAdapter extends DoubleColumnProductAdapter<Result<ResponseProductWrapper>> {


    private Long mActiveId;
    private Integer mRule;

    private String mFilterType;
    private String mSortType;
    private Long mShopId;

    private int flag;

    /**
     * With flag 0, products are queried by active id and rule. With any other value, the request
     * sends the current user's id, if any, instead of the rule.
     */
    public ActiveProductAdapter(Long activeId, Integer rule,int flag) {
        this.mActiveId = activeId;
        this.mRule = rule;
        this.flag = flag;
        // Starts the first load as soon as the adapter is built.
        refreshWithAnim(500);
    }

    /**
     * Created lazily on the first request and reused by every request after it.
     */
    private MallInterface mMallInterface;

    @Nullable
    @Override
    public List<Product> translate(Result<ResponseProductWrapper> result) {
        return result.data.products;
    }

    @Override
    public Observable<Result<ResponseProductWrapper>> genDataRequest(boolean isRefresh, int currPage) {
        if (mMallInterface == null) {
            mMallInterface = new InterfaceManager().getMallInterface();
        }
        // The page number is read from the inherited mCurrPage field rather than the currPage
        // parameter.
        if (flag == 0)
            return mMallInterface.getProductList(mCurrPage, 10, mShopId, null, mActiveId, mRule, mFilterType, mSortType);
        else return mMallInterface.getProductList(mCurrPage, 10, mActiveId,
                UserManager.getInstance().isLogin() ? Long.valueOf(UserManager.getInstance().getUser().id) : null, mFilterType, mSortType, mShopId);
    }

    @Override
    public void setShopId(Long id) {
        // Picking the current shop again, or id 0, clears the shop filter. For example, with shop
        // 5 set, setShopId(5) gives null and setShopId(7) gives 7. id must be non-null because
        // equals is called on it.
        if (id.equals(mShopId) || id == 0) {
            mShopId = null;
        } else {
            mShopId = id;
        }
        refreshWithAnim(1200);
    }

    @Override
    public void setFilter(String key, boolean asc) {
        mFilterType = key;
        // The asc flag becomes the "asc" or "desc" string sent with the key.
        mSortType = asc ? "asc" : "desc";
        refreshWithAnim(1200);
    }
}
