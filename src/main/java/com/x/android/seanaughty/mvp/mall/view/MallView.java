/*
 * Receives the mall screen's data from the presenter: the activity-id pairs, the tab labels and
 * the mall list.
 */
package com.x.android.seanaughty.mvp.mall.view;

import android.support.v4.util.Pair;

import com.x.android.seanaughty.base.BaseView;
import com.x.android.seanaughty.bean.response.ResponseMall;

import java.util.List;

public interface MallView extends BaseView {

    void setProductList(List<Pair<Integer, Integer>> productList);

    void setTabList(List<String> tabList);

    void setMallData(List<ResponseMall> mallData);
}
