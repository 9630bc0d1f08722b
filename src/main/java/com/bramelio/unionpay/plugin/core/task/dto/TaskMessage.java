/*
 * Carries one remote task's outcome from the model to its handler. The fields are public and start
 * null, with funcode at 0. toString prints every field, mask included, for logging.
 */
package com.bramelio.unionpay.plugin.core.task.dto;

import java.util.HashMap;

/**
 * 远程任务结果：funcode 为任务号，respCode 取 PluginConfig.status_code 的 handle_*，mask 为应答内容
 */
public class TaskMessage {
    public int funcode;
    public String respCode;
    public HashMap<String, String> mask;
    public String errorCode;
    public String respMsg;

    @Override
    public String toString() {
        return "funcode=" + funcode + ", respCode=" + respCode + ", errorCode=" + errorCode
                + ", respMsg=" + respMsg + ", mask=" + mask;
    }
}
