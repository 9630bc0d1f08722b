/*
 * Holds a voucher response: a VoucherInfo with five numbered voucher slots, two activity entries
 * and their images, a list of Voucher offers, and a VoucherActive with an id and a start and end
 * time.
 */
package com.x.android.seanaughty.bean.response;

import java.util.List;

public class ResponseVoucher {
    /**
     * vouchers : [{"minProductAmount":400,"currencyName":"¥","description":"单笔满400即可使用","amount":40,"currencyCode":"CNY","voucherBookId":1,"shopId":[],"shopName":[]},{"minProductAmount":200,"currencyName":"¥","description":"单笔满200即可使用","amount":20,"currencyCode":"CNY","voucherBookId":2,"shopId":[],"shopName":[]},{"minProductAmount":200,"currencyName":"¥","description":"单笔满200即可使用","amount":15,"currencyCode":"CNY","voucherBookId":3,"shopId":[],"shopName":[]}]
     * activity : {"id":21,"startTime":1480507200000,"endTime":1486915200000}
     */

    public VoucherInfo            voucherInfo;
    /**
     * Each element pairs a spending threshold with a voucher amount; the sample pairs
     * minProductAmount 400 with amount 40.
     */
    public List<Voucher>          vouchers;
    public VoucherActive  activity;

    public class VoucherInfo {
        /**
         * company : 11
         * id : 11
         * activity1 :
         * voucher1 : 1
         * activity2 :
         * voucher2 : -1
         * voucher3 : 2
         * voucher4 : -1
         * voucher5 : 3
         * status : 2
         */

        public String bgimg;
        /**
         * Kept as a string even though the sample value is numeric.
         */
        public String company;
        public long   id;
        public String activity1;
        public String activity1Img;
        /**
         * Each voucherN long has a matching voucherNImg string. The sample shows -1 in some slots
         * and positive numbers in others.
         */
        public long   voucher1;
        public String voucher1Img;
        public String activity2;
        public String activity2Img;
        public long   voucher2;
        public String voucher2Img;
        public long   voucher3;
        public String voucher3Img;
        public long   voucher4;
        public String voucher4Img;
        public long   voucher5;
        public String voucher5Img;
        public int status;
    }

    /**
     * Amounts are doubles. shopId and shopName are lists, and both are empty in every sample
     * entry.
     */
    public class Voucher {
        /**
         * minProductAmount : 400
         * currencyName : ¥
         * description : 单笔满400即可使用
         * amount : 40
         * currencyCode : CNY
         * voucherBookId : 1
         * shopId : []
         * shopName : []
         */

        public double       minProductAmount;
        public String       currencyName;
        public String       description;
        public double       amount;
        public String       currencyCode;
        public long         voucherBookId;
        public List<Long>   shopId;
        public List<String> shopName;
    }

    public class VoucherActive {
        /**
         * id : 21
         * startTime : 1480507200000
         * endTime : 1486915200000
         */

        public long id;
        /**
         * Stored as longs because sample values such as 1480507200000 exceed int's maximum of
         * 2147483647.
         */
        public long startTime;
        public long endTime;
    }


}
