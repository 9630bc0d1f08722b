/*
 * Renders each product as an item_product row and wires its buttons to the mall service, while
 * subclasses supply the paged request and translate pulls the product list out of each response.
 * The login state from UserManager is read at bind time to decide whether prices, the free-postage
 * tag and the item_tag view are shown, and click handlers read it again, so a login made after
 * binding is honoured. Collection and cart clicks go through mMallModel, observe on the main
 * thread, and on success either call refresh() or show a toast. mContext is cast to Activity and
 * to BaseActivity, so the adapter has to be hosted inside a BaseActivity.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import android.app.Activity;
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
import com.x.android.seanaughty.mvp.mall.activity.GoodsDetailActivity;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.widget.AutofitGridView;
import com.x.android.seanaughty.widget.ScreenUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.item_product)
public abstract class ProductAdapter extends SingleAdapterForRecycler<Product, Result<ResponseProductWrapper>> {

    /**
     * One service instance, reused for every collection and cart call made from this adapter.
     */
    private MallInterface mMallModel = new InterfaceManager().getMallInterface();
    /**
     * Prints at most two decimals and drops trailing zeros, so a weight of 250.0 prints as 250 and
     * 12.5 as 12.5.
     */
    private DecimalFormat mDf = new DecimalFormat("##.##");

    public ProductAdapter() {
    }

    public ProductAdapter(int firstPageNum) {
        super(firstPageNum);
    }

    /**
     * autoLoad is handed to the base adapter; SubProductAdapter passes false and starts its own
     * first load.
     */
    public ProductAdapter(int firstPageNum, boolean autoLoad) {
        super(firstPageNum, autoLoad);
    }

    @Override
    public void binding(final int position, final Product data, CommonViewHolder holder) {
        // The weight view is hidden only for a weight of exactly 0, and the voucher icon shows for
        // any non-zero voucherStatus.
        holder.setVisibility(R.id.weight, data.weight == 0 ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.item_shop_quan_iv, data.voucherStatus==0?View.GONE:View.VISIBLE);
        holder.setText(R.id.name, data.name);
        if (UserManager.getInstance().isLogin()) {
            // Builds both currencies into one text, so names A and B with prices 10 and 2 give "A
            // 10/B 2". If either price is empty, the whole text falls back to "0".
            String price = String.format(Locale.getDefault(), "%s %s/%s %s", data.firstCurrencyName, data.firstPrice, data.secondCurrencyName, data.secondPrice);
            if (TextUtils.isEmpty(data.firstPrice) || TextUtils.isEmpty(data.secondPrice)) {
                price = "0";
            }
            // A fixed prefix goes before the price, or before the "0" fallback, for every shop
            // except the two names listed, which get no prefix.
            holder.setText(R.id.price, String.format(Locale.getDefault(),
                    "%s%s",
                    ("中国快快仓".equals(data.shopName) || "全球精选仓".equals(data.shopName)) ? "" : "直邮价 ",
                    price));
            // Clears the login listener that a recycled holder may still carry from a logged-out
            // bind.
            holder.setOnClickListener(R.id.price, null);
        } else {
            holder.setText(R.id.price, "登录后可见");
            // While logged out, the price view shows placeholder text and tapping it opens
            // LoginActivity.
            holder.setOnClickListener(R.id.price, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            });
        }

        // Stock is compared with one exact marker string. Only that value swaps the cart button
        // for the sold-out view, and any other value, including null, keeps the cart button.
        if ("售罄".equals(data.stock)) {
            holder.setVisibility(R.id.addCart, View.GONE);
            holder.setVisibility(R.id.soldOut, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.addCart, View.VISIBLE);
            holder.setVisibility(R.id.soldOut, View.GONE);
        }

        // The original price shows only when both original prices are present and
        // checkPriceLowerOriginPrice() holds.
        if (TextUtils.isEmpty(data.firstOriginalPrice) || TextUtils.isEmpty(data.secondOriginalPrice) ||
                !data.checkPriceLowerOriginPrice()) {
            holder.setVisibility(R.id.originPrice, View.GONE);
        } else {
            holder.setVisibility(R.id.originPrice, View.VISIBLE);
        }
        TextView originPrice = holder.getView(R.id.originPrice);
        originPrice.getPaint()
                .setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // The text is filled even when the view is hidden, and unlike the current price there is
        // no space between currency name and amount.
        holder.setText(R.id.originPrice, String.format(Locale.getDefault(),
                "%s%s/%s%s", data.firstCurrencyName, data.firstOriginalPrice, data.secondCurrencyName,
                data.secondOriginalPrice));

        holder.setText(R.id.shopName, data.shopName);
        holder.setText(R.id.weight, String.format(Locale.getDefault(), "%sg", mDf.format(data.weight)));
        holder.setImage(R.id.cover, data.imgUrl);
        // A positive favoriteId marks the product as collected and selects the filled icon.
        holder.setImage(R.id.collection, data.favoriteId > 0 ?
                R.drawable.collection_yellow : R.drawable.collection);
        holder.setOnClickListener(R.id.collection, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.getInstance().isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // When collected, favoriteId is sent to remove the entry; otherwise the
                    // product id is sent to add one. For example, favoriteId 7 removes entry 7,
                    // while favoriteId 0 with id 42 collects product 42.
                    changeCollection(
                            data.favoriteId > 0,
                            data.favoriteId > 0 ? data.favoriteId : data.id
                    );
                }
            }
        });
        holder.setOnClickListener(R.id.addCart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.getInstance().isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // Adds the product under its own shop; addShopCar always sends quantity 1.
                    addShopCar(data.shopId, data.id);
                }
            }
        });
        // A tap on the whole row opens GoodsDetailActivity with the id narrowed to int under the
        // "id" extra. It is started for a result with request code 120, so the result goes back to
        // the hosting Activity.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("id", (int) data.id);
                ((Activity)mContext).startActivityForResult(intent, 120);
            }
        });

        AutofitGridView tags = holder.getView(R.id.tags);
        // Tags are limited to half the screen width minus 20dp.
        tags.setLimitWidth(ScreenUtils.getScreenWidth() / 2
                        - DensityUtils.dp2px(mContext, 20)
        );

        // Removes tags left by an earlier bind of this recycled holder before new ones are added.
        tags.removeAllViews();

        // Tag order is the gift-sale tag first, then data.tags in list order, then the
        // free-postage tag and the free-shipping quantity tag.
        if (data.giftSale == 1) {
            tags.addStrings(R.layout.item_tag_f3f2f8, "换购");
        }
        if (data.tags != null) {
            for (String tag : data.tags) {
                // One tag value gets its own layout, and every other tag shares the default tag
                // layout.
                if ("特价".equals(tag)) {
                    tags.addStrings(R.layout.item_tag_ffefd5, tag);
                } else {
                    tags.addStrings(R.layout.item_tag_f3f2f8, tag);
                }
            }
        }

        if (UserManager.getInstance().isLogin()) {
            holder.setVisibility(R.id.item_tag, View.VISIBLE);
            // The free-postage threshold tag is added only when the user is logged in and
            // freePostage is non-null.
            if (data.freePostage != null) {
                tags.addStrings(R.layout.item_tag_f3f2f8, String.format(Locale.getDefault(),
                        "满%s%s/%s %s包邮",
                        data.freePostage.firstCurrencyName, data.freePostage.firstThreshold,
                        data.freePostage.secondCurrencyName, data.freePostage.secondThreshold)
                );
            }
        }else {
            holder.setVisibility(R.id.item_tag, View.GONE);
        }
        // Any non-zero zeroShippingFeeQty adds a quantity tag whether or not the user is logged
        // in, and one of the two shop names above gets a different wording.
        if (data.zeroShippingFeeQty != 0) {
            tags.addStrings(R.layout.item_tag_f3f2f8, String.format(Locale.getDefault(),
                    "中国快快仓".equals(data.shopName) ?
                            "%d件包邮闪电发货" : "满%d件包邮",
                    data.zeroShippingFeeQty)
            );
        }
    }

    @Nullable
    @Override
    public List<Product> translate(Result<ResponseProductWrapper> result) {
        // Reads result.data.products directly, so result.data has to be non-null here.
        return result.data.products;
    }

    /**
     * unCollection selects the call: true removes collection entry collectId, and false adds a
     * collection for product collectId. Both paths refresh the list on success so that favoriteId
     * and the icon are reloaded.
     */
    private void changeCollection(boolean unCollection,
                                  long collectId) {
        if (unCollection) {
            mMallModel.removeCollection(collectId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptyObserver() {
                        @Override
                        public void onSuccess() {
                            refresh();
                        }

                    });
        } else {
            // This branch ties its observer to the hosting BaseActivity's module life, while the
            // remove branch uses an EmptyObserver with none.
            mMallModel.collection(collectId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DataObserver<ResponseAddCollection>
                            (((BaseActivity) mContext).getModuleLife()) {
                        @Override
                        protected void onDataCallback(ResponseAddCollection responseAddCollection) {
                            refresh();
                        }
                    });
        }
    }

    /**
     * Sends quantity 1 and a trailing 0 to addProductToShopCar. On success only a toast is shown
     * and the list is not refreshed.
     */
    private void addShopCar(long shopId, long productId) {
        mMallModel.addProductToShopCar(shopId, productId, 1, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseGoodsDetail>(
                        ((BaseActivity) mContext).getModuleLife(),
                        false) {
                    @Override
                    protected void onDataCallback(ResponseGoodsDetail responseGoodsDetailResult) {
                        N.showLong("添加成功");
                    }
                });
    }
}
