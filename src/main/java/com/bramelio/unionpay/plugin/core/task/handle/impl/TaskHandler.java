/*
 * Contract for anything that consumes a TaskMessage result.
 */
package com.bramelio.unionpay.plugin.core.task.handle.impl;

import com.bramelio.unionpay.plugin.core.task.dto.TaskMessage;

public interface TaskHandler {
    void handleTaskResult(TaskMessage message);
}
