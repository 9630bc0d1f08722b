package com.x.android.seanaughty.mvp.common;

import android.view.View;

/**
 * Desc   : 复用view tag的接口 适用于可复用view实例的场景
 */

public interface ViewTagReuse<T> {
    /**
     * cache is null on first use; the return value becomes the new tag.
     */
    T reuse(T cache, View view);
}
