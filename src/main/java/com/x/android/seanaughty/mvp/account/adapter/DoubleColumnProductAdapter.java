/*
 * Base adapter for a two-column product grid. Each cell shows price, stock, tags and favourite
 * state. Subclasses supply filtering and the shop id. binding fills the cell and wires its
 * buttons. Actions that need an account send a logged-out user to the login screen. Otherwise they
 * call the mall service: toggling a favourite refreshes the grid on success, and adding to the
 * cart shows a toast.
 */
package com.x.android.seanaughty.mvp.account.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.bean.FreePostage;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseGoodsDetail;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.DataObserver;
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

import java.util.Locale;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public abstract class DoubleColumnProductAdapter<T> extends SingleAdapterForRecycler<Product, T> {

    private MallInterface mMallInterface = new InterfaceManager().getMallInterface();
    public abstract void setFilter(String filterType, boolean asc);
    public abstract void setShopId(Long shopId);
    public DoubleColumnProductAdapter() {
        super(-1, false);
    }

    @Override
    public void binding(int position, final Product data, CommonViewHolder holder) {
        // A weight of zero hides the weight label rather than showing "0g".
        holder.setVisibility(R.id.weight, data.weight == 0 ? View.GONE : View.VISIBLE);

        //商品是否售罄
        if ("售罄".equals(data.stock)) {
            holder.setVisibility(R.id.addCart,View.GONE);
            holder.setVisibility(R.id.soldOut,View.VISIBLE);
        }else {
            holder.setVisibility(R.id.addCart,View.VISIBLE);
            holder.setVisibility(R.id.soldOut,View.GONE);
        }
        // Prices show only to logged-in users, in both currencies. If either amount is empty, the
        // label shows "0". Logged-out users see a prompt that opens the login screen when tapped.
        if (UserManager.getInstance().isLogin()) {
            if (TextUtils.isEmpty(data.firstPrice) || TextUtils.isEmpty(data.secondPrice)) {
                holder.setText(R.id.price, "0");
            } else {
                //中国快快仓和全球精选仓不显示直邮价前缀
                String priceType = "中国快快仓".equals(data.shopName) || "全球精选仓".equals(data.shopName) ? "" : "直邮价 ";
                holder.setText(R.id.price, String.format(Locale.getDefault(), "%s%s %s/%s %s",
                        priceType, data.firstCurrencyName, data.firstPrice, data.secondCurrencyName, data.secondPrice));
            }
        } else {
            holder.setText(R.id.price, "登录后可见");
            holder.setOnClickListener(R.id.price, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            });
        }
        // The crossed-out original price appears only when both amounts exist and
        // checkPriceLowerOriginPrice passes. INVISIBLE keeps its space, so cells stay aligned.
        if (TextUtils.isEmpty(data.firstOriginalPrice) || TextUtils.isEmpty(data.secondOriginalPrice)
                || !data.checkPriceLowerOriginPrice()) {
            holder.setVisibility(R.id.originPrice, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.originPrice, View.VISIBLE);
        }
        ((TextView) holder.getView(R.id.originPrice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.setText(R.id.originPrice, String.format(Locale.getDefault(), "%s%s/%s%s",
                data.firstCurrencyName, data.firstOriginalPrice, data.secondCurrencyName, data.secondOriginalPrice));
        holder.setText(R.id.name, data.name);
        holder.setText(R.id.shopName, data.shopName);
        holder.setText(R.id.weight, String.format(Locale.getDefault(), "%sg", data.weight));
        holder.setImage(R.id.cover, data.imgUrl);
        // A favoriteId of 0 means the product is not in the collection. The filled icon marks one
        // that is.
        holder.setImage(R.id.collection, data.favoriteId == 0 ? R.drawable.collection : R.drawable.collection_yellow);
        holder.setOnClickListener(R.id.collection, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.getInstance().isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // A product outside the collection is added by its id; one in it is removed
                    // by its favoriteId. The grid refreshes only on a result, and errors are
                    // ignored.
                    Observer<Result> observer = new Observer<Result>() {
                        @Override public void onCompleted() {
                        }

                        @Override public void onError(Throwable e) {
                        }

                        @Override public void onNext(Result result) {
                            refreshWithAnim(220L);
                        }
                    };

                    if (data.favoriteId == 0) {
                        mMallInterface.collection(data.id)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(observer);
                    } else {
                        mMallInterface
                                .removeCollection(data.favoriteId)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(observer);
                    }
                }
            }
        });

        // Adds one unit of the product to its shop's cart. The context must be a BaseActivity,
        // because its module life is taken by a cast.
        holder.setOnClickListener(R.id.addCart, new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!UserManager.getInstance().isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    mMallInterface.addProductToShopCar(data.shopId, data.id, 1, 0)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DataObserver<ResponseGoodsDetail>(((BaseActivity) mContext).getModuleLife(), false) {
                                @Override protected void onDataCallback(ResponseGoodsDetail responseGoodsDetail) {
                                    N.showLong("添加成功");
                                }
                            });
                }
            }
        });

        // The tag row is limited to about half the screen width, matching one grid column.
        AutofitGridView tags = holder.getView(R.id.tags);
        tags.setLimitWidth(ScreenUtils.getScreenWidth() / 2 - DensityUtils.dp2px(mContext, 30));
        tags.setLimitWidth(ScreenUtils.getScreenWidth() / 2 - DensityUtils.dp2px(mContext, 3));
        // Cleared before adding, because recycled cells would otherwise keep the previous
        // product's tags.
        tags.removeAllViews();

        // Tag order: the trade-in tag, then the product's own tags with "特价" in its own style,
        // then the free-shipping threshold in both currencies, then the item-count offer.
        if (data.giftSale == 1) tags.addStrings(R.layout.item_tag_f3f2f8, "换购");

        if (data.tags != null) {

            for (String str : data.tags) {
                if ("特价".equals(str)) {
                    tags.addStrings(R.layout.item_tag_ffefd5, str);
                } else {
                    tags.addStrings(R.layout.item_tag_f3f2f8, str);
                }
            }
        }
        if (data.freePostage != null) {
            FreePostage freePostage = data.freePostage;
            tags.addStrings(R.layout.item_tag_f3f2f8, String.format(Locale.getDefault(), "满%s%s/%s%s包邮", freePostage.firstCurrencyName, freePostage.firstThreshold,
                    freePostage.secondCurrencyName, freePostage.secondThreshold));

        }
        // A count of 3 gives "满3件包邮". For the "中国快快仓" shop it gives "3件包邮闪电发货" instead.
        if (data.zeroShippingFeeQty != 0) {
            tags.addStrings(R.layout.item_tag_f3f2f8,
                    String.format(Locale.getDefault(), "中国快快仓".equals(data.shopName) ? "%d件包邮闪电发货" : "满%d件包邮",
                            data.zeroShippingFeeQty));
        }

        // Tapping anywhere else on the cell opens the product detail screen, with the id passed as
        // an int extra.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra(GoodsDetailActivity.ARG_INT_ID, (int) data.id);
                mContext.startActivity(intent);
            }
        });
    }
}
