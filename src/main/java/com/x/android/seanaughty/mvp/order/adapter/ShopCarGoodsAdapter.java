/*
 * Binds each shopping-cart Product into the item layout and wires its controls to cart requests on
 * MallInterface. binding sets texts and visibility from the product's flags (mj, mjtype, mjstatus,
 * buyFree, giftSale, isValid, stockStatus, checkStatus, freePostage) and then attaches listeners
 * for selecting, changing quantity, deleting and opening the detail screen. Each request posts its
 * successful ResponseShopCar as an EventShopCarDataChanged on the default EventBus, so the adapter
 * never edits its own rows and relies on that event for the refresh. Gift deletion reads the shop
 * list stored by setmParentData, so that list must be set before such a delete is confirmed.
 */
package com.x.android.seanaughty.mvp.order.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.bean.CouponDiscountType;
import com.x.android.seanaughty.bean.DelFree;
import com.x.android.seanaughty.bean.DelFreeProduct;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventShopCarDataChanged;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.mall.activity.GoodsDetailActivity;
import com.x.android.seanaughty.mvp.nps.activity.MjActivity;
import com.x.android.seanaughty.mvp.order.dialog.ConfirmDialog;
import com.x.android.seanaughty.util.N;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.item_shop_car_goods)
public class ShopCarGoodsAdapter extends BaseRecyAdapter<Product> {

    /**
     * One request interface per adapter, used by the selection, quantity and delete calls.
     */
    private MallInterface mMallModel = new InterfaceManager().getMallInterface();

    /**
     * Drops trailing zeros and keeps at most two decimals, so a weight of 250.0 shows as "250" and
     * 12.5 as "12.5".
     */
    private DecimalFormat mDf = new DecimalFormat("##.##");

    /**
     * Shop-level cart data, used only when deleting a gift item to find the shop's shippingCourier
     * and to collect every shop's discountType; null until setmParentData is called.
     */
    private List<ResponseShopCar.Shop> mParentData;

    @Override
    public void binding(int position, Product data, CommonViewHolder holder) {
        // 满减
        holder.setVisibility(R.id.title0, View.GONE);
        // title0 is hidden just above and only made visible again further down when the item is
        // checked, so unchecked rows never show it.
        holder.setText(R.id.title0, data.prefixName);
        // mj value 1 shows mjView, 2 shows fmjView, and any other value hides both.
        holder.setVisibility(R.id.mjView, data.mj == 1 ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.fmjView, data.mj == 2 ? View.VISIBLE : View.GONE);
        if (data.mj == 1) {
            holder.setText(R.id.mjjgText2, data.mjname);
        }
        // mjString is the text for an offer already applied, while mjtext1 only gives the
        // remaining distance; mjtype 1 counts pieces and any other value counts money, so
        // mjdistance 2 reads "再购2件" for pieces but carries firstCurrencyName before the 2 for
        // money.
        String mjString = "";
        if (data.mj == 1) {
            //件数
            if (data.mjtype == 1) {
                mjString = "已享" + data.mjprefixName + "已减" + data.firstCurrencyName + data.mjfirstFullOffDiscountAmount + "，再购" + data.mjdistance + "件，减" + data.mjnextFullOffDiscountAmount;
            } else {
                //金额
                mjString = "已享" + data.mjprefixName + "已减" + data.firstCurrencyName + data.mjfirstFullOffDiscountAmount + "，再购" + data.firstCurrencyName + data.mjdistance + "，减" + data.mjnextFullOffDiscountAmount;
            }
            String mjtext1 = "";
            if (data.mjtype == 1) {
                //件数
                mjtext1 = "再购" + data.mjdistance + "件，享" + data.mjprefixName;
            } else {
                //金额
                mjtext1 = "再购" + data.firstCurrencyName + data.mjdistance + "享" + data.mjprefixName;
            }
            // This overwrites the mjname text set above; mjstatus false picks the distance-only
            // hint, otherwise the already-applied text.
            holder.setText(R.id.mjjgText2,data.mjstatus == false ? mjtext1 : mjString);
        }
        // The listener is attached on every bind but acts only for mj 1, passing an empty string
        // when mjprefixName is null.
        holder.setOnClickListener(R.id.qcdView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.mj == 1) {
                    MjActivity.startMjActivity(mContext, data.mjprefixName != null ? data.mjprefixName : "", data.mjshopId, data.mjproductIds, data.mjactivityProduct);
                }
            }
        });
        // 赠品
        holder.setVisibility(R.id.checkbox, data.buyFree == 1 ? View.INVISIBLE : View.VISIBLE);
        // Delete is hidden only for a gift item that is out of stock or fails checkStatus;
        // ordinary items always keep it.
        holder.setVisibility(R.id.del, data.buyFree == 1 && (data.stockStatus == 0 || !data.checkStatus()) ? View.INVISIBLE : View.VISIBLE);
        holder.setVisibility(R.id.priceLayout, data.buyFree == 1 ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.freeGoodsLayout, data.buyFree == 1 ? View.VISIBLE : View.GONE);
        // The gift quantity appears only while isValid is 1, matching the hint text chosen below.
        holder.setVisibility(R.id.freeGoodsCount, data.isValid == 1 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.freeGoodsCount, Integer.toString(data.quantity));
        holder.setText(R.id.freeGoodsHint, data.isValid == 1 ? "赠品 直邮价:0" : "赠品已无货，不补发");

        // 购买数量
        holder.setText(R.id.buyCount, Integer.toString(data.quantity));
        // checked is a string; only "1" or "true" counts as selected, and a null value compares
        // false here rather than throwing.
        if ("1".equals(data.checked) || "true".equals(data.checked)) {
            holder.setVisibility(R.id.title0, View.VISIBLE);
        }
        holder.setText(R.id.title, data.name);
        holder.setText(R.id.sku, String.format(Locale.getDefault(), "SKU:%s", data.sku));
        holder.setText(R.id.weight, String.format(Locale.getDefault(), "重量:%sg", mDf.format(data.weight)));
        String priceHint = "直邮价 ";
        // For these two shopName values the price text gets no prefix.
        if ("中国快快仓".equals(data.shopName) || "全球精选仓".equals(data.shopName)) {
            priceHint = "";
        }

        // 赠售商品不能修改数量
        if (data.giftSale == 1) {
            // For giftSale 1 the count box loses its background and both buttons are hidden, so
            // the quantity cannot be changed from this row; the else branch restores them because
            // rows are reused.
            holder.getView(R.id.buyCount).setBackground(null);
            holder.setVisibility(R.id.minusBuyCount, View.GONE);
            holder.setVisibility(R.id.addBuyCount, View.GONE);
        } else {
            holder.getView(R.id.buyCount).setBackgroundResource(R.drawable.shape_rect_text_assist);
            holder.setVisibility(R.id.minusBuyCount, View.VISIBLE);
            holder.setVisibility(R.id.addBuyCount, View.VISIBLE);
        }

        // Order matters: an item failing checkStatus shows the off-shelf text even if its stock is
        // also 0.
        if (!data.checkStatus()) {
            holder.setText(R.id.price, String.format(Locale.getDefault(), "%s%s", priceHint, "已下架"));
        } else if (data.stockStatus == 0) {
            holder.setText(R.id.price, data.buyFree == 1 ? "库存不足" : String.format(Locale.getDefault(), "%s%s", priceHint, "库存不足，请修改数量或删除"));
        } else {
            // Shows both currencies, e.g. firstCurrencyName "A", unitFirstPrice 10,
            // secondCurrencyName "B", unitSecondPrice 1.5 gives "A10/B1.5" after the prefix.
            String price = String.format(Locale.getDefault(),
                    "%s%s/%s%s", data.firstCurrencyName, data.unitFirstPrice, data.secondCurrencyName, data.unitSecondPrice);
            holder.setText(R.id.price, String.format(Locale.getDefault(), "%s%s", priceHint, price));
        }
        holder.setImage(R.id.cover, data.imgUrl);
        // The free-postage threshold line appears only when freePostage exists and the item is not
        // a gift.
        if (data.freePostage != null && data.buyFree != 1) {
            holder.setVisibility(R.id.freePostage, View.VISIBLE);
            holder.setText(R.id.freePostage, String.format(Locale.getDefault(),
                    "满%s%s/%s%s包邮",
                    data.freePostage.firstCurrencyName,
                    data.freePostage.firstThreshold,
                    data.freePostage.secondCurrencyName,
                    data.freePostage.secondThreshold));
        } else {
            holder.setVisibility(R.id.freePostage, View.GONE);
        }

        // Removing the old listener before setChecked keeps a reused row from firing a select
        // request for the product it showed before.
        holder.setOnCheckedChangedListener(R.id.checkbox, null);
        ((CheckBox) holder.getView(R.id.checkbox)).setChecked("1".equals(data.checked) || "true".equals(data.checked));
        ((CheckBox) holder.getView(R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state goes out as "true" or "false"; the box is not reverted on failure
                // and the screen refreshes only through the posted event.
                mMallModel.selectShopCarGoods(Boolean.toString(isChecked),
                        data.shopId,
                        data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DataObserver<ResponseShopCar>(((BaseActivity) mContext).getModuleLife()) {
                            @Override
                            protected void onDataCallback(ResponseShopCar responseShopCar) {
                                EventBus.getDefault().post(new EventShopCarDataChanged(responseShopCar));
                            }
                        });
            }
        });
        // 点击数量
        holder.setOnClickListener(R.id.addBuyCount, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read from the shown text, not data.quantity; at 99 the increment
                // gives 100, which is clamped back to 99 and still sent.
                int count = Integer.parseInt(((TextView) holder.getView(R.id.buyCount)).getText().toString());
                count++;
                count = count > 99 ? 99 : count;
                // The long ids are cast to int for this request.
                changeShopCarGoodsCount((int) data.shopId, (int) data.id, count);
            }
        });

        holder.setOnClickListener(R.id.minusBuyCount, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(((TextView) holder.getView(R.id.buyCount)).getText().toString());
                count--;
                // From 1 the decrement reaches 0, so only the message goes to N.showShort and no
                // request is sent; the quantity cannot go below 1 here.
                if (count <= 0) {
                    N.showShort(mContext, "本产品一件起售");
                } else {
                    changeShopCarGoodsCount((int) data.shopId, (int) data.id, count);
                }
            }
        });

        holder.setOnClickListener(R.id.del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = ConfirmDialog.getInstance(String.format(Locale.getDefault(),
                        "确定删除%s？", data.buyFree == 1 ? "赠品" : "商品"));
                dialog.setCommitClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ordinary products use the plain delete; gift items need the shop's
                        // courier for the gift delete.
                        if (data.buyFree != 1) {
                            delGoods(data.shopId, data.id);
                        } else {
                            String express = null;
                            // If several shops share the id, the last one wins; with no match or a
                            // null courier "2" is sent.
                            for (ResponseShopCar.Shop datum : mParentData) {
                                if (datum.shopId == data.shopId) {
                                    express = datum.shippingCourier;
                                }
                            }
                            delFreeGoods(express != null ? express : "2", data.shopId, data.id);
                        }
                    }
                });
                // The dialog is shown through the support fragment manager, so mContext must be an
                // AppCompatActivity.
                dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "delGoods");
            }
        });
        // A tap on the whole row opens the detail screen with the product id as an int extra named
        // "id".
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, GoodsDetailActivity.class)
                        .putExtra("id", (int) data.id));
            }
        });
    }

    /**
     * Shows the loading state only for a BaseActivity and hides it in onCompleted; the result
     * arrives only as an EventBus post.
     */
    private void changeShopCarGoodsCount(int shopId, int productId, int number) {
        if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            activity.loading();
        }
        mMallModel.updateProductFromShopCar(shopId, productId, number, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseShopCar>(((BaseActivity) mContext).getModuleLife()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (mContext instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) mContext;
                            activity.dismissLoading();
                        }
                    }

                    @Override
                    protected void onDataCallback(ResponseShopCar responseShopCar) {
                        EventBus.getDefault().post(new EventShopCarDataChanged(responseShopCar));
                    }
                });
    }

    /**
     * Builds one DelFree for this shop whose frees list holds only this product id, and attaches a
     * discount entry for every shop in mParentData.
     */
    private void delFreeGoods(String express, long shopId, long productId) {
        if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            activity.loading();
        }

        DelFreeProduct minusFreeGoods = new DelFreeProduct();
        List<DelFree> delFreeList = new ArrayList<>();
        delFreeList.add(new DelFree());
        delFreeList.get(0).shopId = shopId;
        delFreeList.get(0).frees = new ArrayList<>();
        delFreeList.get(0).frees.add(productId);
        ArrayList<CouponDiscountType> discountTypes = new ArrayList<>();
        // One CouponDiscountType per shop, with the shop id converted to a string.
        for (ResponseShopCar.Shop datum : mParentData) {
            CouponDiscountType dt = new CouponDiscountType();
            dt.shopId = Long.toString(datum.shopId);
            dt.discountType = datum.discountType;
            discountTypes.add(dt);
        }

        minusFreeGoods.shopId = shopId;
        // The customer id comes from the logged-in user held by UserManager.
        minusFreeGoods.customerId = UserManager.getInstance().getUser().id;
        minusFreeGoods.shippingCourier = express;
        minusFreeGoods.discountType = discountTypes;
        minusFreeGoods.delFrees = delFreeList;
        mMallModel.delFreeGoods(minusFreeGoods)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseShopCar>(((BaseActivity) mContext).getModuleLife()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (mContext instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) mContext;
                            activity.dismissLoading();
                        }
                    }

                    @Override
                    protected void onDataCallback(ResponseShopCar responseShopCar) {
                        EventBus.getDefault().post(new EventShopCarDataChanged(responseShopCar));
                    }
                });
    }

    /**
     * Removes an ordinary product with the same loading and event flow as the quantity change.
     */
    private void delGoods(long shopId, long productId) {
        if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            activity.loading();
        }
        mMallModel.delProductFromShopCar(shopId, productId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseShopCar>(((BaseActivity) mContext).getModuleLife()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (mContext instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) mContext;
                            activity.dismissLoading();
                        }
                    }

                    @Override
                    protected void onDataCallback(ResponseShopCar responseShopCar) {
                        EventBus.getDefault().post(new EventShopCarDataChanged(responseShopCar));
                    }
                });
    }

    /**
     * Keeps the given list itself, not a copy, so later changes by the caller are seen at delete
     * time.
     */
    public void setmParentData(List<ResponseShopCar.Shop> parentData) {
        mParentData = parentData;
    }
}
