/*
 * One named goods property with its sub-values; selectPosition tracks a chosen index and each
 * SubProp maps other property names to value lists.
 */
package com.x.android.seanaughty.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于表示当前商品的属性
 */

public class GoodsProperties {

    public String name;
    /**
     * Starts at -1, below any valid list index.
     */
    public int selectPosition = -1;
    public List<SubProp> values = new ArrayList<>();

    /**
     * 寻找拥有当前name属性的SubProp
     *
     * @param name 属性名
     * @return 属性
     */
    public SubProp findSubPropByName(String name) {
        for (SubProp subProp : values) {
            // TextUtils.equals is null-safe, so a null name matches a SubProp whose name is null;
            // the first match in list order wins.
            if (TextUtils.equals(name, subProp.name))
                return subProp;
        }
        return null;
    }

    public static class SubProp {
        public String name;
        public Map<String, List<String>> otherValues = new HashMap<>();

        public SubProp(String name) {
            this.name = name;
        }
    }
}
