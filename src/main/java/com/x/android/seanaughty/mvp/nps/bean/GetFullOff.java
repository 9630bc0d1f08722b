/*
 * Serializable holder for one promotion record: the outer object carries numeric settings, names
 * and the product ids it covers, and the nested object pairs a type string with an integer list.
 */
package com.x.android.seanaughty.mvp.nps.bean;

import java.io.Serializable;
import java.util.List;

public class GetFullOff implements Serializable {

    public ActivatedBean activated;
    public int activityProduct;
    public int channel;
    public int discount;
    public int id;
    public String memo;
    public String name;
    public String prefixName;
    public int shopId;
    public int thresholdQty;
    public int type;
    public List<Integer> productIds;

    /**
     * Nested pair of a type string and integer data, kept as its own Serializable type so the
     * outer object can be serialized with it.
     */
    public static class ActivatedBean implements Serializable {

        public String type;
        public List<Integer> data;
    }
}
