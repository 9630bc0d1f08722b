/*
 * Serializable data holder for a promotion entry and its current state: ids, names, a status flag,
 * a product list and several amount and distance values.
 */
package com.x.android.seanaughty.mvp.nps.bean;

import java.io.Serializable;
import java.util.List;

public class mjBean implements Serializable {

    public ActivatedBean activated;
    public int activityProduct;
    /**
     * The distance and the three amount fields are stored as strings, so nothing here parses them
     * or checks their format.
     */
    public String distance;
    public String firstFullOffDiscountAmount;
    public String fullOffDiscountAmount;
    public int id;
    public String name;
    public String nextFullOffDiscountAmount;
    public String prefixName;
    public int shopId;
    public boolean status;
    public int type;
    public List<?> productIds;

    public static class ActivatedBean implements Serializable {

        public String type;
        public List<Integer> data;
    }
}
