/*
 * Holds wallet data: a ResultList page of MoneyHistory entries and walletSum, a single string that
 * packs several currency totals, such as the sample "¥0,$0". In the sample, count is 14 while rows
 * has two entries, so count is not the list size.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseWallet {
    /**
     * walletSnapshot : {"rows":[{"currencyCode":"USD","amountChanged":"0","walletSnapshotId":2,"changeTime":1473409024000,"type":"returnOrder","orderNumber":"RO2016080721506869","walletSnapshot":0,"currencyName":"$","currencyId":2},{"currencyCode":"USD","amountChanged":"0","walletSnapshotId":1,"changeTime":1473409024000,"type":"returnOrder","orderNumber":"RO2016080721506869","walletSnapshot":0,"currencyName":"$","currencyId":3}],"count":14}
     * walletSum : ¥0,$0
     */

    public ResultList<MoneyHistory> walletSnapshot;
    public String                walletSum;

    /**
     * amountChanged stays a string; changeTime is a long because values like 1473409024000 exceed
     * int range.
     */
    public class MoneyHistory {
        /**
         * currencyCode : USD
         * amountChanged : 0
         * walletSnapshotId : 2
         * changeTime : 1473409024000
         * type : returnOrder
         * orderNumber : RO2016080721506869
         * walletSnapshot : 0
         * currencyName : $
         * currencyId : 2
         */

        public String currencyCode;
        public String amountChanged;
        public long   changeTime;
        public String type;
        public String orderNumber;
        public String currencyName;
        public long   currencyId;
    }

}
