package com.x.android.seanaughty.mvp.account.view;

import com.x.android.seanaughty.base.BaseView;

/**
 * Desc   : 编辑收货地址
 */

public interface EditAddressView extends BaseView {
}
