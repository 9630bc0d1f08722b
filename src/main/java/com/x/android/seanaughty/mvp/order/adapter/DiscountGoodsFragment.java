/*
 * Shows a single gift product in its own fragment using the item_discount_goods layout.
 * getInstance stores the product in the arguments bundle, and init reads it back and fills the
 * bound views: name, price against struck-through original price in two currencies, threshold
 * text, Glide cover and tags. Tapping changeNow adds one unit to the cart through MallInterface
 * and shows a toast on success.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseFragment;
import com.x.android.seanaughty.bean.response.ResponseGoodsDetail;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.widget.AutofitGridView;
import com.x.android.seanaughty.widget.ScreenUtils;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.item_discount_goods)
public class DiscountGoodsFragment extends BaseFragment {

    public static final String ARG_SER_DISCOUNT_GOODS = "discountGoods";

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.cover)
    ImageView mCover;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.originPrice)
    TextView mOriginPrice;
    @BindView(R.id.changeLimit)
    TextView mChangeLimit;
    @BindView(R.id.tags)
    AutofitGridView mTags;

    MallInterface mMallModel;
    ResponseShopCar.GiftProduct mGiftProduct;

    /**
     * A public no-argument constructor lets the system recreate the fragment; the product then
     * comes back from the arguments, not from fields.
     */
    public DiscountGoodsFragment() {
        mMallModel = new InterfaceManager().getMallInterface();
    }

    /**
     * Preferred way to create the fragment; the product must be Serializable to travel in the
     * bundle.
     */
    public static DiscountGoodsFragment getInstance(ResponseShopCar.GiftProduct giftProduct) {
        Bundle bundle = new Bundle();
        DiscountGoodsFragment discountGoodsFragment = new DiscountGoodsFragment();
        bundle.putSerializable(ARG_SER_DISCOUNT_GOODS, giftProduct);
        discountGoodsFragment.setArguments(bundle);
        return discountGoodsFragment;
    }

    @Override
    public void init() {
        // Requires arguments set by getInstance, otherwise this dereferences null.
        mGiftProduct = (ResponseShopCar.GiftProduct) getArguments().getSerializable(ARG_SER_DISCOUNT_GOODS);
        mTitle.setText(mGiftProduct.name);
        // Unlike the adapter, this uses firstPrice/secondPrice as the shown price and the
        // *OriginalPrice fields as the struck-through price.
        mPrice.setText(String.format(Locale.getDefault(),"%s%s/%s%s",
                mGiftProduct.firstCurrencyName, mGiftProduct.firstPrice,mGiftProduct.secondCurrencyName,
                mGiftProduct.secondPrice));
        mOriginPrice.setText(String.format(Locale.getDefault(),"%s%s/%s%s",
                mGiftProduct.firstCurrencyName,  mGiftProduct.firstOriginalPrice,mGiftProduct.secondCurrencyName,
                mGiftProduct.secondOriginalPrice));
        // Always formats the threshold text, including when the threshold is zero.
        mChangeLimit.setText(String.format("购满%s%s/%s%s换购",
                mGiftProduct.firstCurrencyName,mGiftProduct.firstGiftThreshold
                ,mGiftProduct.secondCurrencyName,mGiftProduct.secondGiftThreshold));
        Glide.with(getContext())
                .load(mGiftProduct.imgUrl)
                .into(mCover);
        // Tags wrap within 70% of the screen width.
        mTags.setLimitWidth((int) (ScreenUtils.getScreenWidth() * 0.7));
        mTags.addStrings(R.layout.item_tag, mGiftProduct.tags);
        mOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @OnClick(R.id.changeNow)
    public void onViewClicked() {
        // Adds without checking canGiftSale; the arguments mirror the adapter's call.
        mMallModel.addProductToShopCar(mGiftProduct.shopId,mGiftProduct.id,1,1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseGoodsDetail>(getModuleLife(), false) {
                    @Override
                    protected void onDataCallback(ResponseGoodsDetail responseGoodsDetail) {
                        N.showLong("添加成功");
                    }
                });
    }
}
