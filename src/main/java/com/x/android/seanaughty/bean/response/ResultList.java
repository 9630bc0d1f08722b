/*
 * Generic page holder: an integer count and a list of rows of type T.
 */
package com.x.android.seanaughty.bean.response;

import java.util.List;

public class ResultList<T> {
    public int     count;
    public List<T> rows;
}
