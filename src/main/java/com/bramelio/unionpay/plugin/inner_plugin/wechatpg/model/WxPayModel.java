/*
 * Turns a payment voucher string into a key/value map through StringUtils.parseFormString and
 * passes finished task messages back to the presenter it was built with.
 */
package com.bramelio.unionpay.plugin.inner_plugin.wechatpg.model;

import com.bramelio.unionpay.plugin.core.task.dto.TaskMessage;
import com.bramelio.unionpay.plugin.model.BaseModel;
import com.bramelio.unionpay.plugin.presenter.impl.Presenter;
import com.bramelio.unionpay.plugin.utils.StringUtils;

import java.util.HashMap;

public class WxPayModel extends BaseModel {

    public WxPayModel(Presenter visitor) {
        super(visitor);
    }

    public HashMap<String, String> parsePayVoucher(String payVoucher) {
        return StringUtils.parseFormString(payVoucher, true);
    }

    @Override
    public void taskCallBack(TaskMessage taskMessage) {
        // With no visitor set, the task message is dropped.
        if (this.visitor != null) {
            this.visitor.modelCallBack(taskMessage);
        }
    }
}
