/*
 * Base RxJava observer for server replies wrapped in Result. onNext drops delivery once the bound
 * ModuleLife is destroyed, turns a null result or a non-zero code into an exception, and otherwise
 * passes result.data to the subclass's onSuccess. onCompleted and onError both end in
 * onSessionComplete, the single finishing hook, behind the same lifecycle check.
 */
package com.x.android.seanaughty.http;

import android.text.TextUtils;

import com.x.android.seanaughty.bean.ModuleLife;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.exception.InterfaceResultEmptyException;
import com.x.android.seanaughty.exception.InterfaceSessionException;
import com.x.android.seanaughty.util.N;

import rx.Observer;

/**
 * 后台处理过的数据对象
 *
 * @param <T>
 */
public abstract class AppObserver<T> implements Observer<Result<T>> {
    /**
     * May be null; a null lifecycle counts as alive, so every guard below lets callbacks through.
     */
    protected ModuleLife mModuleLife;

    public AppObserver(ModuleLife moduleLife) {
        this.mModuleLife = moduleLife;
    }

    // flag 为 2 时模块已结束，不再回调
    @Override
    public void onCompleted() {
        if (null == mModuleLife || mModuleLife.flag != ModuleLife.LIFE_DESTROYED)
            onSessionComplete();
    }

    public void onSessionComplete() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Errors end through onCompleted, so subclasses see failure and normal completion alike
        // via onSessionComplete; the error itself is only printed.
        if (null == mModuleLife || mModuleLife.flag != ModuleLife.LIFE_DESTROYED)
            onCompleted();
    }

    @Override
    public void onNext(Result<T> result) {
        if (null != mModuleLife && mModuleLife.flag == ModuleLife.LIFE_DESTROYED)
            return;
        System.out.println(mModuleLife);
        // Code 0 is the only success value. For example, code 401 with a non-empty message hands
        // the message to N.showShort, then throws InterfaceSessionException(401), and onSuccess is
        // never reached.
        if (null == result || result.code != 0) {
            if (null == result)
                throw new InterfaceResultEmptyException();
            else {
                if (!TextUtils.isEmpty(result.message)) {
                    N.showShort(result.message);
                }
                throw new InterfaceSessionException(result.code);
            }
        }
        // data may still be null here; DataObserver decides whether that counts as an error.
        onSuccess(result.data);
    }


    public abstract void onSuccess(T data);
}
