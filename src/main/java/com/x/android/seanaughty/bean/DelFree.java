/*
 * Groups a list of long ids under one shop id.
 */
package com.x.android.seanaughty.bean;

import java.util.List;

public class DelFree {

    public long shopId;
    public List<Long> frees;
}
