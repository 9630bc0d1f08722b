/*
 * Coupon record that also models per-shop free-postage offers: transPostageCoupon builds a coupon
 * flagged isPostage from a FreePostage, and canSuper decides stackability from the superimposed
 * data while refusing postage coupons. The class is Serializable, including its inner
 * Superimposed, so a whole coupon can be serialized. Amounts come in two shapes: float amount and
 * minProductAmount, and string first/second variants paired with currency names.
 */
package com.x.android.seanaughty.bean.response;

import com.x.android.seanaughty.bean.FreePostage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseCoupon implements Serializable {

    public boolean isPostage;
    /**
     * Starts at 1, so a newly built coupon counts as one unit until set otherwise.
     */
    public int count = 1;
    /**
     * Also defaults to 1, independent of count; changing one does not change the other.
     */
    public int localSelectNum = 1;
    /**
     * Int flags rather than booleans; transPostageCoupon sets both selected and isValid to 1.
     */
    public int selected;
    public int isValid;
    public long id;
    public float amount;
    public float minProductAmount;
    public long voucherBookId;
    public long currencyId;
    public String description;
    public long startTime;
    public long endTime;
    public String currencyCode;
    public String firstAmount;
    public String secondAmount;
    public String firstMinProductAmount;
    public String secondMinProductAmount;
    public String firstCurrencyName;
    public String secondCurrencyName;
    public List<Long> shopId;
    public List<Long> brandId;
    public List<String> shopName;
    public List<String> brandName;
    public List<String> productName;
    public Superimposed superimposed;
    public int maxNum;
    public String priceSpread;

    /**
     * 是否可以叠加
     */
    public boolean canSuper() {
        // True only when superimposed and its data list exist, the list is non-empty, its first
        // element is 1, and the coupon is not a postage one. Example: data [1, 0] on a normal
        // coupon gives true; data [0], an empty list or any postage coupon gives false. A null
        // superimposed or data short-circuits to false.
        return superimposed != null && superimposed.data != null && !superimposed.data.isEmpty()
                && superimposed.data.get(0) == 1 && !isPostage;
    }

    /**
     * Returns null for a null postage, so callers must check. Otherwise only the first-currency
     * amount and threshold are copied, as strings; id, the float amount and the second-currency
     * fields keep their defaults of 0 or null.
     */
    public static ResponseCoupon transPostageCoupon(String shopName, FreePostage postage){
        if (postage == null)
            return null;
        ResponseCoupon coupon = new ResponseCoupon();
        coupon.isValid = 1;
        coupon.isPostage = true;
        coupon.selected = 1;
        coupon.count = 1;
        // Set to 1 rather than left at 0, while the real threshold travels in
        // firstMinProductAmount.
        coupon.minProductAmount = 1;
        coupon.firstAmount = postage.firstAmount;
        coupon.firstMinProductAmount = postage.firstThreshold;
        coupon.description = "【运费优惠】";
        // A fresh one-element list holds the given shop name, even when that name is null.
        coupon.shopName = new ArrayList<>();
        coupon.shopName.add(shopName);
        return coupon;
    }

    /**
     * Lists the fields in declaration order from isPostage through maxNum.
     */
    @Override
    public String toString() {
        return "ResponseCoupon{" +
                "isPostage=" + isPostage +
                ", count=" + count +
                ", localSelectNum=" + localSelectNum +
                ", selected=" + selected +
                ", isValid=" + isValid +
                ", id=" + id +
                ", amount=" + amount +
                ", minProductAmount=" + minProductAmount +
                ", voucherBookId=" + voucherBookId +
                ", currencyId=" + currencyId +
                ", description='" + description + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", currencyCode='" + currencyCode + '\'' +
                ", firstAmount='" + firstAmount + '\'' +
                ", secondAmount='" + secondAmount + '\'' +
                ", firstMinProductAmount='" + firstMinProductAmount + '\'' +
                ", secondMinProductAmount='" + secondMinProductAmount + '\'' +
                ", firstCurrencyName='" + firstCurrencyName + '\'' +
                ", secondCurrencyName='" + secondCurrencyName + '\'' +
                ", shopId=" + shopId +
                ", brandId=" + brandId +
                ", shopName=" + shopName +
                ", brandName=" + brandName +
                ", productName=" + productName +
                ", superimposed=" + superimposed +
                ", maxNum=" + maxNum +
                '}';
    }

    /**
     * Non-static inner class, so constructing one directly needs an enclosing ResponseCoupon;
     * being Serializable lets it travel with its coupon.
     */
    public class Superimposed implements Serializable {

        public String type;
        public List<Integer> data;

    }

}
