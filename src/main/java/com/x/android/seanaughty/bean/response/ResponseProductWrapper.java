/*
 * Pairs a list of products with a count value delivered alongside it.
 */
package com.x.android.seanaughty.bean.response;

import com.x.android.seanaughty.bean.Product;

import java.util.List;

public class ResponseProductWrapper {

    public List<Product> products;
    public int count;

}
