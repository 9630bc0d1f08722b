/*
 * Routes each task result to exactly one of three abstract handlers, after handlePre logs it. The
 * comparison calls equals on the configured constant, so a null respCode falls through to
 * handleError instead of throwing. Subclasses may override handlePre, but it always runs before
 * the chosen branch.
 */
package com.bramelio.unionpay.plugin.core.task.handle;

import com.bramelio.unionpay.plugin.conf.PluginConfig;
import com.bramelio.unionpay.plugin.core.task.dto.TaskMessage;
import com.bramelio.unionpay.plugin.core.task.handle.impl.TaskHandler;
import com.bramelio.unionpay.plugin.log.LogUtils;

/**
 * 按任务结果状态分发：00 成功，01 超时，其余为失败
 */
public abstract class BramelioTaskHandler implements TaskHandler {

    @Override
    public void handleTaskResult(TaskMessage message) {
        handlePre(message);
        if (PluginConfig.status_code.handle_success.equals(message.respCode)) {
            handleSuccess(message);
        } else if (PluginConfig.status_code.handle_time_out.equals(message.respCode)) {
            handleNetTimeOutError(message);
        } else {
            handleError(message);
        }
    }

    public void handlePre(TaskMessage message) {
        LogUtils.d("任务结果:" + message.respCode);
    }

    public abstract void handleSuccess(TaskMessage message);

    public abstract void handleNetTimeOutError(TaskMessage message);

    public abstract void handleError(TaskMessage message);
}
