/*
 * Models a shopping-cart response: cart-wide count and two currency names, a Settlement of float
 * totals, a weight and fee description, one Shop per store with its items, gifts, vouchers and
 * full-off offers, free products keyed by string, and the courier choices. Shop repeats the
 * cart-level shape for each store, with its own Settlement and ExpressInfoWrapper, but keeps its
 * own amounts as strings. ExpressInfoWrapper copies its flat weight and fee strings into an
 * ExpressInfo the first time getExpressInfo is called, then returns that same object. Every nested
 * type except ExpressInfo is an inner class, so each instance keeps a reference to an enclosing
 * object.
 */
package com.x.android.seanaughty.bean.response;

import com.x.android.seanaughty.bean.FreePostage;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.mvp.nps.bean.mjBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Serializable, so a whole cart can be written out in one piece; inner-class objects in its fields
 * carry their enclosing instance with them.
 */
public class ResponseShopCar implements Serializable {

    public int                    checkedCount;
    /**
     * Names used with the first* and second* amounts; Shop and Couriers.Price have fields of the
     * same names.
     */
    public String                 firstCurrencyName;
    public String                 secondCurrencyName;
    public Settlement             common;//结算信息
    /**
     * Cart-wide weight and fee strings; call getExpressInfo to get them as an ExpressInfo.
     */
    public ExpressInfoWrapper     shippingFeeDescription;
    public List<Shop>             detail;//店铺订单
    /**
     * The inner Map values are raw, so readers must cast each entry themselves.
     */
    public Map<String, List<Map>> shopFreeProducts;
    public List<Couriers>         couriers;//快递类型

    /**
     * Concatenates every top-level field; nested objects print through their own toString, and
     * null fields print as "null".
     */
    @Override
    public String toString() {
        return "ResponseShopCar{" +
                "checkedCount=" + checkedCount +
                ", firstCurrencyName='" + firstCurrencyName + '\'' +
                ", secondCurrencyName='" + secondCurrencyName + '\'' +
                ", common=" + common +
                ", shippingFeeDescription=" + shippingFeeDescription +
                ", detail=" + detail +
                ", shopFreeProducts=" + shopFreeProducts +
                ", couriers=" + couriers +
                '}';
    }

    /**
     * Static, so it needs no enclosing ResponseShopCar; it holds the same nine weight and fee
     * strings as ExpressInfoWrapper.
     */
    public static class ExpressInfo implements Serializable {
        public String orderTotalWeight;
        public String freeTotalWeight;
        public String chargeTotalWeight;
        public String normalTotalWeight;
        public String fixedTotalWeight;
        public String firstNormalTotalFee;
        public String secondFixedTotalFee;
        public String secondNormalTotalFee;
        public String firstFixedTotalFee;

        /**
         * Parameters put normal fees before fixed fees (firstNormal, secondNormal, firstFixed,
         * secondFixed), which is not the field order above. Each value is still assigned to the
         * field of its own name, so callers must follow this parameter order.
         */
        public ExpressInfo(String orderTotalWeight, String freeTotalWeight, String chargeTotalWeight, String normalTotalWeight, String fixedTotalWeight, String firstNormalTotalFee, String secondNormalTotalFee, String firstFixedTotalFee, String secondFixedTotalFee) {
            this.orderTotalWeight = orderTotalWeight;
            this.freeTotalWeight = freeTotalWeight;
            this.chargeTotalWeight = chargeTotalWeight;
            this.normalTotalWeight = normalTotalWeight;
            this.fixedTotalWeight = fixedTotalWeight;
            this.firstNormalTotalFee = firstNormalTotalFee;
            this.secondFixedTotalFee = secondFixedTotalFee;
            this.secondNormalTotalFee = secondNormalTotalFee;
            this.firstFixedTotalFee = firstFixedTotalFee;
        }

        /**
         * Leaves all nine strings null.
         */
        public ExpressInfo() {
        }

        @Override
        public String toString() {
            return "ExpressInfo{" +
                    "orderTotalWeight='" + orderTotalWeight + '\'' +
                    ", freeTotalWeight='" + freeTotalWeight + '\'' +
                    ", chargeTotalWeight='" + chargeTotalWeight + '\'' +
                    ", normalTotalWeight='" + normalTotalWeight + '\'' +
                    ", fixedTotalWeight='" + fixedTotalWeight + '\'' +
                    ", firstNormalTotalFee='" + firstNormalTotalFee + '\'' +
                    ", secondNormalTotalFee='" + secondNormalTotalFee + '\'' +
                    ", firstFixedTotalFee='" + firstFixedTotalFee + '\'' +
                    ", secondFixedTotalFee='" + secondFixedTotalFee + '\'' +
                    '}';
        }
    }

    /**
     * Its nine public strings mirror ExpressInfo; the private common field caches the converted
     * object.
     */
    public class ExpressInfoWrapper implements Serializable {
        public String              orderTotalWeight;
        public String              freeTotalWeight;
        public String              chargeTotalWeight;
        public String              normalTotalWeight;
        public String              fixedTotalWeight;
        public String              firstNormalTotalFee;
        public String              secondNormalTotalFee;
        public String              firstFixedTotalFee;
        public String              secondFixedTotalFee;
        /**
         * Stays null until getExpressInfo fills it, and is assigned nowhere else.
         */
        private ExpressInfo common;

        /**
         * The first call copies the current nine strings, and every later call returns the cached
         * object, so edits made afterwards are not seen. For example, if orderTotalWeight is "2"
         * on the first call and is later set to "3", the result still shows "2".
         */
        public ExpressInfo getExpressInfo() {
            if (null == common) {
                // Arguments follow the constructor's parameter order, so secondNormalTotalFee is
                // passed before firstFixedTotalFee.
                common = new ExpressInfo(orderTotalWeight, freeTotalWeight, chargeTotalWeight, normalTotalWeight,
                        fixedTotalWeight, firstNormalTotalFee, secondNormalTotalFee,
                        firstFixedTotalFee, secondFixedTotalFee);
            }
            return common;
        }

    }

    /**
     * One courier option with an id, a name, a remark and a Price in two currencies.
     */
    public class Couriers implements Serializable {
        public String remark;
        public int    id;
        public String name;
        public Price  price;

        @Override
        public String toString() {
            return "Couriers{" +
                    "remark='" + remark + '\'' +
                    ", id=" + id +
                    ", name='" + name + '\'' +
                    ", price=" + price +
                    '}';
        }


        /**
         * An inner class of Couriers, so each Price is tied to an enclosing Couriers object.
         */
        public class Price implements Serializable {

            public String firstCurrencyName;
            /**
             * Prices here are doubles, whereas Settlement uses floats and Shop uses strings for
             * money amounts.
             */
            public double firstPrice;
            public String secondCurrencyName;
            public double secondPrice;


            @Override
            public String toString() {
                // Numeric prices are wrapped in quotes, so a price of 5.0 prints as
                // firstPrice='5.0'.
                return "Price{" + "firstCurrencyName='" + firstCurrencyName + '\'' + ", firstPrice='" + firstPrice + '\'' + ", secondCurrencyName='" + secondCurrencyName + '\'' + ", secondPrice='" + secondPrice + '\'' + '}';
            }
        }
    }

    /**
     * Float totals in a first and a second currency; the type is used both for the whole cart and
     * inside each Shop.
     */
    public class Settlement implements Serializable {
        public float firstTotalAmount;
        public float secondTotalAmount;
        public float firstShippingFee;
        public float secondShippingFee;
        public float firstDiscountAmount;
        public float secondDiscountAmount;
        /**
         * The underscore-prefixed discounts are separate values from firstDiscountAmount and
         * secondDiscountAmount; nothing here derives one from the other.
         */
        public float _firstDiscountAmount;
        public float _secondDiscountAmount;

        @Override
        public String toString() {
            return "Settlement{" +
                    "firstTotalAmount=" + firstTotalAmount +
                    ", secondTotalAmount=" + secondTotalAmount +
                    ", firstShippingFee=" + firstShippingFee +
                    ", secondShippingFee=" + secondShippingFee +
                    ", firstDiscountAmount=" + firstDiscountAmount +
                    ", secondDiscountAmount=" + secondDiscountAmount +
                    ", _firstDiscountAmount=" + _firstDiscountAmount +
                    ", _secondDiscountAmount=" + _secondDiscountAmount +
                    '}';
        }
    }

    /**
     * One store's part of the cart. Its amounts are strings, while its common field holds the same
     * kind of totals as floats.
     */
    public class Shop implements Serializable {
        public int                    discountType;
        public long                   shopId;
        /**
         * Kept as a string; read it through isChecked rather than comparing it directly.
         */
        public String                 checked;
        public String                 firstCurrencyName;
        public String                 secondCurrencyName;
        public String                 firstShippingFee;
        public String                 secondShippingFee;
        public String                 firstDiscountAmount;
        public String                 secondDiscountAmount;
        public String                 firstTotalAmount;
        public String                 secondTotalAmount;
        public String                 shopName;
        public Settlement             common;//结算信息
        public FreePostage            freePostage;
        public List<ResponseCoupon>   voucher;
        public List<Product>          orderItems;
        /**
         * Gift entries use GiftProduct, which adds gift thresholds and gift prices to Product.
         */
        public List<GiftProduct>      giftProducts;
        public ExpressInfoWrapper     shippingFeeDescription;
        public int                    newspaperId;
        public List<mjBean>           shopFullOffs;
        public String                 shippingCourier;
        public String                 remark;
        /**
         * Maps a string key to the voucher-book counts for this store.
         */
        public Map<String,VoucherBookInfo> voucherBookInfo;


        /**
         * The match is case-sensitive: "1" and "true" give true, while null, "0", "false" and
         * "TRUE" give false. equals is called on the literal, so a null checked does not throw.
         */
        public boolean isChecked() {
            return "1".equals(checked) || "true".equals(checked);
        }


        @Override
        public String toString() {
            return "Shop{" +
                    "discountType=" + discountType +
                    ", shopId=" + shopId +
                    ", checked='" + checked + '\'' +
                    ", firstCurrencyName='" + firstCurrencyName + '\'' +
                    ", secondCurrencyName='" + secondCurrencyName + '\'' +
                    ", firstShippingFee='" + firstShippingFee + '\'' +
                    ", secondShippingFee='" + secondShippingFee + '\'' +
                    ", firstDiscountAmount='" + firstDiscountAmount + '\'' +
                    ", secondDiscountAmount='" + secondDiscountAmount + '\'' +
                    ", firstTotalAmount='" + firstTotalAmount + '\'' +
                    ", secondTotalAmount='" + secondTotalAmount + '\'' +
                    ", shopName='" + shopName + '\'' +
                    ", common=" + common +
                    ", freePostage=" + freePostage +
                    ", voucher=" + voucher +
                    ", orderItems=" + orderItems +
                    ", giftProducts=" + giftProducts +
                    ", shippingFeeDescription=" + shippingFeeDescription +
                    ", shopFullOffs=" + shopFullOffs +
                    ", shippingCourier='" + shippingCourier + '\'' +
                    ", remark='" + remark + '\'' +
                    ", voucherBookInfo=" + voucherBookInfo +
                    '}';
        }

        public class VoucherBookInfo implements Serializable{//可领用券簿信息
            public int maxNum;
            public int quantity;

            @Override
            public String toString() {
                // Prints quantity before maxNum, the reverse of the declaration order.
                return "VoucherBookInfo{" +
                        "quantity=" + quantity +
                        ", maxNum=" + maxNum +
                        '}';
            }
        }
    }

    /**
     * Extends Product with gift-sale fields; the thresholds are floats while the gift prices are
     * strings.
     */
    public class GiftProduct extends Product {
        /**
         * Kept as an int; unlike Shop.isChecked, no helper here turns it into a boolean.
         */
        public int             canGiftSale;
        public float           firstGiftThreshold;
        public float           secondGiftThreshold;
        public String          firstGiftPrice;
        public String          secondGiftPrice;

    }

}
