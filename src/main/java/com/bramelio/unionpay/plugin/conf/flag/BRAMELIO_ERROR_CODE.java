/*
 * A subset of ErrorCode names whose text comes from the ErrorCode constant of the same name; a
 * name missing there makes valueOf throw.
 */
package com.bramelio.unionpay.plugin.conf.flag;

import com.bramelio.unionpay.plugin.conf.ErrorCode;

/**
 * 内置渠道使用的错误码，说明取自 ErrorCode
 */
public enum BRAMELIO_ERROR_CODE {
    PE004,
    PE005,
    PE007,
    PE010;

    public String getErrorMsg() {
        return ErrorCode.valueOf(name()).getErrorMsg();
    }
}
