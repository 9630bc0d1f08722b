/*
 * Observer for calls whose Result carries no payload, such as IndexInterface.receiveVoucher. It
 * applies the same code check as AppObserver, but with no ModuleLife guard, and it calls
 * onCompleted itself after onSuccess.
 */
package com.x.android.seanaughty.http;

import android.text.TextUtils;

import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.exception.InterfaceResultEmptyException;
import com.x.android.seanaughty.exception.InterfaceSessionException;
import com.x.android.seanaughty.util.N;

import rx.Observer;

/**
 * 不返回任何数据的Model
 */

public abstract class EmptyObserver implements Observer<Result> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(Result result) {
        // A non-zero code with a message calls onCompleted before throwing; with an empty message
        // it throws without calling it.
        if (null == result || result.code != 0) {
            if (null == result)
                throw new InterfaceResultEmptyException();
            else {
                if (!TextUtils.isEmpty(result.message)) {
                    N.showShort(result.message);
                    onCompleted();
                }
                throw new InterfaceSessionException(result.code);
            }
        }
        onSuccess();
        // This call comes on top of the one the stream makes when it completes, so a subclass that
        // overrides onCompleted can see it twice.
        onCompleted();
    }


    public abstract void onSuccess();
}
