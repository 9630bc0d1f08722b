/*
 * Repeats ResponseActive's fields as a separate class and adds a product list; edits to one don't
 * carry over.
 */
package com.x.android.seanaughty.bean.response;

import com.x.android.seanaughty.bean.Product;

import java.util.List;

public class ResponseActiveProduct {
    public long id;
    public String name;
    public int rule;
    public String subTitle;
    public String imgUrl;
    public int homeLimit;
    public List<Product> products;
}
