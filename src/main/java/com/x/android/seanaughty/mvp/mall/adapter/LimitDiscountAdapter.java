/*
 * Binds limited-time discount products into rows with prices, tags, a live countdown, a favourite
 * toggle and an add-to-cart button. binding fills each row and wires the clicks. A favourite click
 * goes to changeCollection, which sends the request and, on success, calls refresh to reload the
 * whole list and hand it to setData. A cart click goes to addShopCar. mContext is cast to Activity
 * and BaseActivity, so the adapter must be hosted by a BaseActivity. Each row's countdown animator
 * lives on the time view's tag, so rebinding a recycled row replaces it.
 */
package com.x.android.seanaughty.mvp.mall.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseAddCollection;
import com.x.android.seanaughty.bean.response.ResponseGoodsDetail;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.EmptyObserver;
import com.x.android.seanaughty.http.IndexInterface;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.mvp.account.activity.LoginActivity;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.ViewTagReuse;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.TimeUtil;
import com.x.android.seanaughty.widget.AutofitGridView;
import com.x.android.seanaughty.widget.ScreenUtils;

import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.item_home_discount)
public class LimitDiscountAdapter extends BaseRecyAdapter<Product> {
    /**
     * Index requests are used only by refresh to reload the discount list; favourite and cart
     * requests go through the mall interface below.
     */
    private IndexInterface mIndexModel = new InterfaceManager().getIndexModel();
    private MallInterface mMallModel = new InterfaceManager().getMallInterface();

    @Override
    public void binding(int position, Product data, final CommonViewHolder holder) {
        // Products from the one literal shop name get no label; every other shop gets a label
        // placed before the price at the format below.
        String prefix = "中国快快仓".equals(data.shopName) ? "" : "直邮价 ";
        // INVISIBLE rather than GONE keeps the weight's space in the layout when the weight is 0.
        holder.setVisibility(R.id.weight, data.weight == 0 ? View.INVISIBLE : View.VISIBLE);
        // The original price shows only when the user is logged in, both original prices are
        // non-empty, and priceCheck is false. For example, original "12.5" against price "10"
        // gives false from priceCheck, so the view is visible.
        holder.setVisibility(R.id.originPrice,
                UserManager.getInstance().isLogin() && !TextUtils.isEmpty(data.firstOriginalPrice) && !TextUtils.isEmpty(data.secondOriginalPrice) && !priceCheck(data.firstOriginalPrice, data.firstPrice) ? View.VISIBLE : View.GONE);
        holder.setText(R.id.title, data.name);
        holder.setText(R.id.originPrice, String.format(Locale.getDefault(), "%s %s/%s%s", data.firstCurrencyName, data.firstOriginalPrice, data.secondCurrencyName, data.secondOriginalPrice));
        holder.setText(R.id.price, String.format(Locale.getDefault(), "%s%s %s/%s %s", prefix, data.firstCurrencyName, data.firstPrice, data.secondCurrencyName, data.secondPrice));
        holder.setText(R.id.shopName, data.shopName);
        holder.setText(R.id.weight, String.format(Locale.getDefault(), "%sg", data.weight));
        holder.setImage(R.id.cover, data.imgUrl);
        // A favoriteId above 0 marks the product as already favourited.
        holder.setImage(R.id.collection, data.favoriteId > 0 ? R.drawable.collection_yellow : R.drawable.collection);

        AutofitGridView tags = holder.getView(R.id.tags);
        // The tag row may use the screen width less 60dp before wrapping.
        tags.setLimitWidth(ScreenUtils.getScreenWidth() - DensityUtils.dp2px(mContext, 60));
        // A recycled row still holds the previous product's tags, so they are cleared before new
        // ones are added.
        tags.removeAllViews();
        if (data.tags != null) {
            for (String tag : data.tags) {
                // The one literal tag gets its own highlighted layout, and every other tag shares
                // the plain one.
                if ("特价".equals(tag)) {
                    tags.addStrings(R.layout.item_tag_ffefd5, tag);
                } else {
                    tags.addStrings(R.layout.item_tag_f3f2f8, tag);
                }
            }
        }

        if (data.freePostage != null) {
            tags.addStrings(R.layout.item_tag_f3f2f8, String.format(Locale.getDefault(), "满%s%s/%s %s包邮",
                    data.freePostage.firstCurrencyName, data.freePostage.firstThreshold, data.freePostage.secondCurrencyName, data.freePostage.secondThreshold));
        }
        if (data.zeroShippingFeeQty != 0) {
            tags.addStrings(R.layout.item_tag_f4f8fc, String.format(Locale.getDefault(), "%d件包邮", data.zeroShippingFeeQty));
        }

        View.OnClickListener collectionClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a favourited product the favourite id is sent so it can be removed;
                // otherwise the product id is sent so it can be added.
                changeCollection(data.favoriteId > 0, data.favoriteId > 0 ? data.favoriteId : data.id);
            }
        };

        View.OnClickListener addOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShopCar((int) data.shopId, (int) data.id);
            }
        };

        holder.setOnClickListener(R.id.collection, collectionClick);
        holder.setOnClickListener(R.id.addProductCart, addOnClick);

        // The countdown animator is kept on the time view's tag. A recycled row may now show
        // another product, so the countdown it ran is stopped and one for this product started.
        holder.useViewTagCache(new ViewTagReuse<ValueAnimator>() {
            @Override
            public ValueAnimator reuse(ValueAnimator tag, View view) {
                if (tag != null) {
                    tag.cancel();
                }
                // endTime is in seconds and the clock is in milliseconds. With endTime 90s
                // ahead, duration is 90000ms and second is 90, so the animator counts 90 down
                // to 0 over 90s. An end already passed runs 0ms, as an animator takes no
                // negative duration.
                long duration = data.endTime * 1000L - System.currentTimeMillis();
                int second = (int) (duration / 1000);

                tag = ValueAnimator.ofInt(second, 0);
                tag.setDuration(Math.max(duration, 0));
                tag.setInterpolator(new LinearInterpolator());
                // A final copy is needed so the anonymous update listener can cancel this same
                // animator.
                final ValueAnimator finalTag = tag;
                tag.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Once the hosting activity is finishing, the countdown stops. Cancelling
                        // also fires the end listener below, which writes the ended text.
                        if (((Activity) mContext).isFinishing()) {
                            finalTag.cancel();
                        } else {
                            // At 60 seconds or fewer the raw count is shown with a seconds suffix.
                            // Above that, the value goes to TimeUtil in milliseconds; for example,
                            // 3600 is formatted as 3600000.
                            long currentSecond = (Integer) animation.getAnimatedValue();
                            holder.setText(R.id.timeLimit, String.format(Locale.getDefault(), "距离活动结束%s", currentSecond <= 60 ? currentSecond + "秒" : TimeUtil.formatTimeLag(currentSecond * 1000)));
                        }
                    }

                });
                // This also runs at once for an end time already passed, because the animator then
                // lasts 0ms.
                tag.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        holder.setText(R.id.timeLimit, "活动已结束");
                    }
                });
                tag.start();
                // The returned animator becomes the view's new tag, so the next rebind of this
                // view can cancel it.
                return tag;
            }
        }, R.id.timeLimit);

        // Only a stock value equal to the sold-out literal shows the sold-out mark and hides the
        // add button; any other value, null included, shows the button.
        if ("售罄".equals(data.stock)) {
            holder.setVisibility(R.id.soldOut, View.VISIBLE);
            holder.setVisibility(R.id.addProductCart, View.GONE);
        } else {
            holder.setVisibility(R.id.soldOut, View.GONE);
            holder.setVisibility(R.id.addProductCart, View.VISIBLE);
        }

        TextView textView = holder.getView(R.id.originPrice);
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Logged-out users see a fixed text instead of the price, and tapping it opens login. The
        // logged-in branch clears the listener, because a recycled row could still hold one from
        // an earlier logged-out bind.
        if (!UserManager.getInstance().isLogin()) {
            holder.setText(R.id.price, "登录后可见");
            holder.setOnClickListener(R.id.price, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            });
        } else {
            holder.setOnClickListener(R.id.price, null);
        }
    }

    /**
     * Returns true when the original price is not above the current price, which hides the
     * original price. A parse failure leaves the values not yet parsed at 0. For example, an
     * unparsable original gives 0 <= 0, so the result is true.
     */
    private boolean priceCheck(String originPrice, String price) {
        float originValue = 0, priceValue = 0;
        try {
            originValue = Float.parseFloat(originPrice);
            priceValue = Float.parseFloat(price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return originValue <= priceValue;
    }

    /**
     * Both branches reload the whole list on success, so the favourite icons are rebound from
     * fresh data. Removal uses a plain observer; adding uses one tied to the activity's module
     * lifecycle.
     */
    private void changeCollection(boolean isFavoredId, final long productIdOrFavorId) {
        if (isFavoredId) {
            mMallModel.removeCollection(productIdOrFavorId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptyObserver() {
                        @Override
                        public void onSuccess() {
                            refresh();
                        }
                    });
        } else {
            mMallModel.collection(productIdOrFavorId)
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
     * Always adds a quantity of 1 and shows a toast once the server answers with data.
     */
    private void addShopCar(int shopId, int productId) {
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
     * Fetches up to 100 limited-special products and replaces the adapter's data with the result.
     */
    public void refresh() {
        mIndexModel.getLimitedSpecialsProducts(100, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<List<Product>>(((BaseActivity) mContext).getModuleLife()) {
                    @Override
                    protected void onDataCallback(List<Product> products) {
                        setData(products);
                    }
                });
    }
}
