/*
 * Binds gift products, items bought at a reduced price in exchange, into item_discount_goods rows.
 * Each row shows the name, the gift price beside the struck-through regular price in two
 * currencies, the threshold text, a Glide-loaded cover and tags. The row's button adds one unit to
 * the cart through MallInterface and is enabled only when canGiftSale is 1; tapping the row opens
 * GoodsDetailActivity. All products are kept in a map keyed by a float amount, and selectProduct
 * swaps the displayed data to one key's list, so setAllProduct must be called first.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.bean.response.ResponseGoodsDetail;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.mall.activity.GoodsDetailActivity;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.widget.AutofitGridView;
import com.x.android.seanaughty.widget.ScreenUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.item_discount_goods)
public class DiscountGoodsAdapter extends BaseRecyAdapter<ResponseShopCar.GiftProduct> {

    /**
     * Null until setAllProduct is called; selectProduct reads it without a null check.
     */
    private Map<Float, List<ResponseShopCar.GiftProduct>> mAllProduct;
    private MallInterface mMallModel;

    public DiscountGoodsAdapter() {
        mMallModel = new InterfaceManager().getMallInterface();
    }

    @Override
    public void binding(int position, final ResponseShopCar.GiftProduct giftProduct, CommonViewHolder holder) {
        AutofitGridView tags = holder.getView(R.id.tags);

        String changeLimit;
        // A zero threshold gets fixed text. Otherwise both currencies are formatted; for example
        // first "A" at 100 and second "B" at 20 gives "购满A100/B20换购".
        if(giftProduct.firstGiftThreshold==0){
            changeLimit = "满0元换购";
        }else{
            changeLimit =String.format("购满%s%s/%s%s换购"
                    ,giftProduct.firstCurrencyName,giftProduct.firstGiftThreshold
                    ,giftProduct.secondCurrencyName,giftProduct.secondGiftThreshold);
        }

        holder.setText(R.id.title, giftProduct.name);
        // The price field shows the gift price and originPrice the regular price, which is struck
        // through further down.
        holder.setText(R.id.price,String.format(Locale.getDefault(),"%s%s/%s%s",
                giftProduct.firstCurrencyName, giftProduct.firstGiftPrice,giftProduct.secondCurrencyName,
                giftProduct.secondGiftPrice));
        holder.setText(R.id.originPrice,String.format(Locale.getDefault(),"%s%s/%s%s",
                giftProduct.firstCurrencyName,  giftProduct.firstPrice,giftProduct.secondCurrencyName,
                giftProduct.secondPrice));
        holder.setText(R.id.changeLimit, changeLimit);
        Glide.with(mContext)
                .load(giftProduct.imgUrl)
                .into(((ImageView) holder.getView(R.id.cover)));
        // Tags wrap within 70% of the screen width. Old tag views are removed first because
        // recycled holders would otherwise keep adding tags.
        tags.setLimitWidth((int) (ScreenUtils.getScreenWidth() * 0.7));
        tags.removeAllViews();
        tags.addStrings(R.layout.item_tag_f3f2f8, giftProduct.tags);
        ((TextView)holder.getView(R.id.originPrice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        TextView changeNow = holder.getView(R.id.changeNow);
        // Enabled state, text colour and background are all set on both branches so a recycled row
        // never keeps the previous product's look.
        changeNow.setEnabled(giftProduct.canGiftSale==1);
        if(giftProduct.canGiftSale==1){
            changeNow.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
            changeNow.setBackgroundResource(R.drawable.shape_round_text_primary);

        }else{
            changeNow.setTextColor(mContext.getResources().getColor(R.color.textAssist));
            changeNow.setBackgroundResource(R.drawable.shape_round_text_assist);
        }
        changeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the product with shopId and id and the fixed arguments 1, 1. mContext must
                // be a BaseActivity because of the cast in the observer.
                mMallModel
                        .addProductToShopCar(giftProduct.shopId, giftProduct.id,
                                1,1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DataObserver<ResponseGoodsDetail>(((BaseActivity) mContext).getModuleLife(), false) {
                            @Override
                            protected void onDataCallback(ResponseGoodsDetail responseGoodsDetail) {
                                N.showLong("添加成功");
                            }
                        });
            }
        });

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                // The id is narrowed to int for the detail screen's "id" extra.
                intent.putExtra("id", (int) giftProduct.id);
                mContext.startActivity(intent);
            }
        });
    }

    public void setAllProduct(Map<Float, List<ResponseShopCar.GiftProduct>> map) {
        mAllProduct = map;
    }

    /**
     * Looks the amount up as a boxed Float, so it must equal a key exactly. A missing key passes
     * null to setData.
     */
    public void selectProduct(float money) {
        setData(mAllProduct.get(money));
    }

    public Map<Float, List<ResponseShopCar.GiftProduct>> getAllProduct() {
        return mAllProduct;
    }
}
