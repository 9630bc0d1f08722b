/*
 * Adds a null-data rule on top of AppObserver: onSuccess either throws
 * InterfaceResultEmptyException or forwards data to onDataCallback, depending on a per-instance
 * flag fixed at construction.
 */
package com.x.android.seanaughty.http;

import com.x.android.seanaughty.bean.ModuleLife;
import com.x.android.seanaughty.exception.InterfaceResultEmptyException;

/**
 * 后台处理并取出来的最终数据
 */

public abstract class DataObserver<T> extends AppObserver<T> {

    /**
     * Defaults to true, so the one-argument constructor rejects null data.
     */
    private boolean throwOnNullData = true;

    public DataObserver(ModuleLife moduleLife) {
        super(moduleLife);
    }

    /**
     * @param moduleLife
     * @param throwOnNullData para 2 : if null , throw exception
     */
    public DataObserver(ModuleLife moduleLife, boolean throwOnNullData) {
        super(moduleLife);
        this.throwOnNullData = throwOnNullData;
    }

    @Override
    public void onSuccess(T data) {
        if (null == data) {
            // With the flag false, onDataCallback below receives null and must handle it.
            if (throwOnNullData)
                throw new InterfaceResultEmptyException();
        }
        onDataCallback(data);
    }

    protected abstract void onDataCallback(T data);
}
