/*
 * Serializable product model with prices, currencies, stock and promotion fields. Flag fields that
 * arrive as strings are read through the check methods, and identity is the numeric id alone.
 */
package com.x.android.seanaughty.bean;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Product implements Serializable {

    /**
     * Display text for a product with no stock.
     */
    public final static String STOCK_EMPTY = "售罄";


    public long id;
    public String name;
    public String sku;

    public long shopId;


    public Integer mjshopId;
    public String mjname;
    public Integer mjactivityProduct;
    public Object mjproductIds;
    public boolean mjstatus;
    public int mj;
    public int mjtype;
    public String mjdistance; //差多少
    public String mjprefixName;
    public String mjfirstFullOffDiscountAmount;
    public String mjfullOffDiscountAmount;
    public BigDecimal mjthresholdAmount;
    public String mjnextFullOffDiscountAmount;

    public String imgUrl;
    public String shopName;

    public BigDecimal unitPrice;
    public String firstPrice;
    public String secondPrice;
    public String unitFirstPrice;
    public String unitSecondPrice;
    public String firstOriginalPrice;
    public String secondOriginalPrice;
    public int buyFree;        //满赠活动id
    public int isValid;//1有效0无效
    public int quantity;    //库存量
    public int zeroShippingFeeQty;  //0元邮费时商品数量
    public int limitedQty;      //限购数量

    public FreePostage freePostage;

    public String firstCurrencyName;
    public String secondCurrencyName;
    public String currencyCode;
    public int currencyId;


    public String checked;        //是否选中
    public Long byProductId;

    //此商品所拥有的指定类型的优惠券
    public int fullOffId;

    public String brandName;
    public long brandId;
    public String prefixName;
    public int type;
    public long favoriteId;   //若是先取消收藏，直接传这里

    public int stockStatus;    //库存状态
    public String status;    //上下架状态
    public long validDate;
    public long endTime;
    public int voucherStatus;

    public List<LinkedTreeMap<String, String>> spp;              //属性list
    /**
     * A string flag: "0" means sold out and "1" means for sale.
     */
    public String stock;                //库存"0" 售罄， "1" 待售
    public int giftSale;               //是否是促销品0商品1满减2满赠3积分
    public String subCategoryName;

    public String mainCategoryName;
    public int weight;
    public int long_lasting;
    public List<String> properties;

    public List<String> tags;   //商品小标签


    /**
     * @return 返回status字段的值是true
     */
    public boolean checkStatus() {
        // Accepts "true", "1" and "1.0", so a flag stored as a number string also counts; null or
        // anything else is false.
        return status != null && (TextUtils.equals(status, "true") || TextUtils.equals(status, "1") || TextUtils.equals(status, "1.0"));
    }


    public boolean isChecked() {
        // Calling equals on the literals keeps this null-safe, so an unset checked reads as false.
        return "1".equals(checked) || "true".equals(checked) || "1.0".equals(checked);
    }

    /**
     * Compares the first-currency prices as floats: firstPrice "9.90" and firstOriginalPrice
     * "12.00" give true; equal prices give false.
     */
    public boolean checkPriceLowerOriginPrice() {
        if (TextUtils.isEmpty(firstOriginalPrice) || TextUtils.isEmpty(firstPrice))
            return false;
        // An empty or unparsable price gives false rather than an exception.
        try {
            float originPrice = Float.parseFloat(firstOriginalPrice);
            float price = Float.parseFloat(firstPrice);
            return price < originPrice;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        return false;
    }


    @Override
    public boolean equals(Object obj) {
        // Products with the same id are equal even when every other field differs.
        if (obj instanceof Product) {
            Product product = (Product) obj;
            return this == obj || this.id == product.id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, as equals compares, so equal products share a hash bucket.
        return (int) (id ^ (id >>> 32));
    }

}
