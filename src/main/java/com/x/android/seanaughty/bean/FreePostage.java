/*
 * Free-postage rule holding two currencies, each with an amount and a threshold, kept as strings.
 */
package com.x.android.seanaughty.bean;

import java.io.Serializable;
import java.util.Locale;

public class FreePostage implements Serializable {
    public String id;

    public String firstAmount;
    public String secondAmount;
    public String firstCurrencyName;
    public String secondCurrencyName;
    public String firstThreshold;
    public String secondThreshold;

    public String format() {
        // Uses only the currency names and thresholds; with names "A" and "B" and thresholds "99"
        // and "199", the text reads 满A99/B199包邮.
        return String.format(Locale.getDefault(), "满%s%s/%s%s包邮", firstCurrencyName,
                firstThreshold, secondCurrencyName, secondThreshold);
    }
}
