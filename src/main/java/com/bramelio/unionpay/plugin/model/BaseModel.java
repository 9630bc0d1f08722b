/*
 * Base for models that report back to a Presenter through taskCallBack. The Presenter passed to
 * the constructor is kept as visitor and may be null.
 */
package com.bramelio.unionpay.plugin.model;

import com.bramelio.unionpay.plugin.core.task.dto.TaskMessage;
import com.bramelio.unionpay.plugin.presenter.impl.Presenter;

public abstract class BaseModel {

    protected Presenter visitor;

    public BaseModel(Presenter visitor) {
        this.visitor = visitor;
    }

    public abstract void taskCallBack(TaskMessage taskMessage);
}
