/*
 * Serializable item exposing an id and a name for shared filter UI.
 */
package com.x.android.seanaughty.bean;

import java.io.Serializable;

/**
 * 用于筛选共用UI
 */

public interface FilterItem extends Serializable {
    long getId();

    String name();
}
