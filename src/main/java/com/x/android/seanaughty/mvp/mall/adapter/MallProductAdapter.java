/*
 * Lists mall products page by page in one of two modes: an activity id with a rule, or a main
 * category. The category mode is marked by the activity id -1. Each constructor stores its mode
 * and calls refresh at once. genDataRequest builds each page request from that mode plus the
 * current filter and sort, and translate unwraps the products from the response. setFilter changes
 * the filter and sort, then reloads. Favourite and cart clicks require login; a favourite change
 * reloads the list.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseAddCollection;
import com.x.android.seanaughty.bean.response.ResponseGoodsDetail;
import com.x.android.seanaughty.bean.response.ResponseProductWrapper;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.EmptyObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.mvp.account.activity.LoginActivity;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.SingleAdapterForRecycler;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.widget.AutofitGridView;
import com.x.android.seanaughty.widget.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.item_mall_product)
public class MallProductAdapter extends SingleAdapterForRecycler<Product, Result<ResponseProductWrapper>> {
    private MallInterface mMallModel = new InterfaceManager().getMallInterface();
    /**
     * A value of -1 selects the category request in genDataRequest; any other value, null
     * included, selects the activity request.
     */
    private Long mActivityId;
    private Integer mRule;
    private String mFilter, mSort;
    private String mMainCategoryId;

    public MallProductAdapter(Long activityId, Integer rule) {
        super(-1, false);
        mActivityId = activityId;
        mRule = rule;
        // Loading starts during construction, with the filter and sort still null.
        refresh();
    }

    public MallProductAdapter(String mainCategoryId) {
        super(-1, false);
        mActivityId = -1L;
        mMainCategoryId = mainCategoryId;
        refresh();
    }

    @Override
    public void binding(int position, final Product data, CommonViewHolder holder) {
        String prefix = "";
        // Neither of the two literal shop names gets a label; every other shop gets one.
        if (!("中国快快仓".equals(data.shopName) || "全球精选仓".equals(data.shopName)))
            prefix = "直邮价 ";
        // If either price is empty, the price text falls back to "0" instead of a half-filled
        // format.
        String price = (TextUtils.isEmpty(data.firstPrice) || TextUtils
                .isEmpty(data.secondPrice)) ? "0" : String.format(Locale.getDefault(), "%s %s/%s%s", data.firstCurrencyName, data.firstPrice, data.secondCurrencyName, data.secondPrice);
        holder.setVisibility(R.id.weight, data.weight == 0 ? View.INVISIBLE : View.VISIBLE);

        TextView textView = holder.getView(R.id.originPrice);
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        holder.setText(R.id.name, data.name);
        holder.setText(R.id.originPrice, String.format(Locale.getDefault(), "%s %s/%s%s", data.firstCurrencyName, data.firstOriginalPrice, data.secondCurrencyName, data.secondOriginalPrice));
        holder.setText(R.id.price, prefix + price);
        holder.setText(R.id.shopName, data.shopName);
        holder.setText(R.id.weight, String.format(Locale.getDefault(), "%sg", data.weight));
        holder.setImage(R.id.collection, data.favoriteId == 0 ? R.drawable.collection : R.drawable.collection_yellow);
        holder.setImage(R.id.cover, data.imgUrl);
        // This first visibility only checks that both original prices are present; the login block
        // further down then hides the original price for logged-out users.
        holder.setVisibility(R.id.originPrice, (TextUtils.isEmpty(data.firstOriginalPrice) || TextUtils.isEmpty(data.secondOriginalPrice)) ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.item_v2_shopquan, data.voucherStatus == 0 ? View.GONE : View.VISIBLE);

        AutofitGridView autofitGridView = holder.getView(R.id.tags);
        autofitGridView.removeAllViews();
        // Tags may use half the screen width less 30dp.
        autofitGridView.setLimitWidth(ScreenUtils.getScreenWidth() / 2 - DensityUtils.dp2px(mContext, 30));
        if (data.giftSale == 1) {
            autofitGridView.addStrings(R.layout.item_tag_f3f2f8, "换购");
        }

        // The copy lets the special tag be taken out of the plain tag list without changing
        // data.tags. Only its first match is moved, and the index matches in the copy because
        // nothing has been removed before it. For example, tags [a, special, b] show "special"
        // highlighted, then a and b in the plain style.
        List<String> copyTags = data.tags != null ? new ArrayList<>(data.tags) : new ArrayList<String>();
        if (data.tags != null) {
            for (int i = 0; i < data.tags.size(); i++) {
                String tag = data.tags.get(i);
                if ("特价".equals(tag)) {
                    autofitGridView.addStrings(R.layout.item_tag_ffefd5, tag);
                    copyTags.remove(i);
                    break;
                }
            }
            // Free-postage text joins the plain tags only inside this non-null tags branch.
            if (data.freePostage != null)
                copyTags.add(data.freePostage.format());
        }
        autofitGridView.addStrings(R.layout.item_tag_f4f8fc, copyTags);
        if (data.zeroShippingFeeQty != 0) {
            autofitGridView.addStrings(R.layout.item_tag_f4f8fc, String.format(Locale.getDefault(), "%d件包邮", data.zeroShippingFeeQty));
        }

        holder.setOnClickListener(R.id.collection, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login and no request is made.
                if (!UserManager.getInstance().isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // A nonzero favoriteId means the product is favourited, so that id is sent for
                // removal; otherwise the product id is sent to add it.
                changeCollection(data.favoriteId != 0, data.favoriteId != 0 ? data.favoriteId : data.id);
            }
        });

        holder.setOnClickListener(R.id.addCart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.getInstance().isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                addShopCar(data.shopId, data.id);
            }
        });

        // Logged-in users get the original price back when both values exist, and any price
        // listener left from a recycled row is cleared.
        if (UserManager.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(data.firstOriginalPrice) && !TextUtils.isEmpty(data.secondOriginalPrice))
                holder.setVisibility(R.id.originPrice, View.VISIBLE);
            holder.setOnClickListener(R.id.price, null);
        } else {
            holder.setText(R.id.price, "登录后可见");
            holder.setVisibility(R.id.originPrice, View.GONE);
            holder.setOnClickListener(R.id.price, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            });
        }
    }

    @Nullable
    @Override
    public List<Product> translate(Result<ResponseProductWrapper> result) {
        return result.data.products;
    }

    @Override
    public Observable<Result<ResponseProductWrapper>> genDataRequest(boolean isRefresh, int page) {
        // Pages hold 60 items. MallProductAdapter("12") requests the category "12" list;
        // MallProductAdapter(5L, 2) requests activity 5 with rule 2. Both pass the current filter
        // and sort.
        return mActivityId != null && mActivityId == -1 ? mMallModel.getSubProductList(page, 60, mMainCategoryId, null,
                mFilter, mSort) :
                mMallModel.getProductList(page, 60, null, null, mActivityId, mRule, mFilter, mSort);
    }

    /**
     * On success in either branch the whole list is reloaded, so the favourite icons reflect the
     * server state.
     */
    private void changeCollection(boolean isFavored, final long favorOrProductId) {
        if (isFavored)
            mMallModel.removeCollection(favorOrProductId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptyObserver() {
                        @Override
                        public void onSuccess() {
                            refresh();
                        }
                    });
        else {
            mMallModel.collection(favorOrProductId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DataObserver<ResponseAddCollection>(((BaseActivity) mContext).getModuleLife()) {
                        @Override
                        protected void onDataCallback(ResponseAddCollection responseAddCollection) {
                            refresh();
                        }
                    });
        }
    }

    /**
     * Adds a quantity of 1 of the product and shows a toast when the server answers.
     */
    private void addShopCar(long shopId, long productId) {
        mMallModel.addProductToShopCar(shopId, productId, 1, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseGoodsDetail>(((BaseActivity) mContext).getModuleLife(), false) {
                    @Override
                    protected void onDataCallback(ResponseGoodsDetail responseGoodsDetailResult) {
                        N.showLong("添加成功");
                    }
                });
    }

    /**
     * asc true sends "asc", false sends "desc"; the list reloads from the first request using the
     * new values.
     */
    public void setFilter(String filter, boolean asc) {
        mFilter = filter;
        mSort = asc ? "asc" : "desc";
        refresh();
    }
}
