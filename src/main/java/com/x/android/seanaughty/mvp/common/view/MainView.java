/*
 * View contract for MainPresenter; adds nothing to BaseView.
 */
package com.x.android.seanaughty.mvp.common.view;

import com.x.android.seanaughty.base.BaseView;

public interface MainView extends BaseView {

}
