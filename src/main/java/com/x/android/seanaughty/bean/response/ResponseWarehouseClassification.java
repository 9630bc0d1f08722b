/*
 * Serializable holder for one warehouse category: id, name, background image and three integer
 * index fields.
 */
package com.x.android.seanaughty.bean.response;

import java.io.Serializable;

public class ResponseWarehouseClassification implements Serializable {

    /**
     * name : 每日新品
     * nzhIndex : 6
     * linkcIndex : 5
     * l2Index : 1
     * id : 264
     */

    public String bgimg;
    public String name;
    public int    nzhIndex;
    public int    linkcIndex;
    public int    l2Index;
    public long   id;
}
