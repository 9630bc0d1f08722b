/*
 * Product detail that extends Product with text sections, brand info, carousel images and two
 * voucher lists. getBrandInfo joins the brand's intro and detail into one string.
 */
package com.x.android.seanaughty.bean.response;

import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.util.Utils;

import java.util.List;

public class ResponseGoodsDetail extends Product {

    public String params;
    public String oneWord;

    /**
     * 新闻资讯
     */
    public String news;

    public String href;

    public String guide;

    public ResponseBrand brandInfo;

    public List<String> carouselImgs;

    public List<Vouchers> vouchers; // 领券
    public List<ReceivedVouchers> receivedVouchers; // 优惠券

    /**
     * Returns empty text when brandInfo is null; otherwise each part passes through
     * Utils.getNotNullStr, intro first, then detail.
     */
    public String getBrandInfo() {
        if (brandInfo == null)
            return "";
        return Utils.getNotNullStr(brandInfo.intro) + Utils.getNotNullStr(brandInfo.detail);
    }

    /**
     * Non-static inner voucher types; amounts here are ints, unlike ResponseCoupon's float amount.
     */
    public class Vouchers {
        public int amount;
        public int minProductAmount;
        public int currencyId;
        public long voucherBookId;
        public int activityId;
        public String mBackImg;
    }

    public class ReceivedVouchers {
        public int count;
        public long voucherBookId;
        public String mBackImg;
    }

}
