/*
 * Serializable mall section in which Gson maps the JSON key children to filters and commonProducts
 * to products. Filter is a static nested class, so it can be built without a mall instance.
 */
package com.x.android.seanaughty.bean.response;

import com.google.gson.annotations.SerializedName;
import com.x.android.seanaughty.bean.Product;

import java.io.Serializable;
import java.util.List;

public class ResponseMall implements Serializable {

    public long id;
    public String name;
    public String remark;
    public String backImg;
    @SerializedName("children")
    public List<Filter> filters;
    @SerializedName("commonProducts")
    public List<Product> products;


    public static class Filter implements Serializable {
        public long id;
        public String name;
        public String remark;
        /**
         * Filled by the three-argument constructor; filters created otherwise keep 0 unless set.
         */
        public int localDrawableId;
        public String backImg;

        public Filter() {
        }

        public Filter(String name, int drawableId, long id) {
            this.name = name;
            this.localDrawableId = drawableId;
            this.id = id;
        }
    }
}
