/*
 * Callback a model uses to return a task result and to dismiss the loading view.
 */
package com.bramelio.unionpay.plugin.presenter.impl;

import com.bramelio.unionpay.plugin.core.task.dto.TaskMessage;

public interface Presenter {
    void modelCallBack(TaskMessage message);

    void closeLoading();
}
