/*
 * Loads the mall screen. getMallData first pushes a fixed list of three activity entries to the
 * view. It then fetches the mall list over the network and, on the main thread, gives the view a
 * tab list and the raw mall data. The tab list is three fixed labels followed by one label per
 * returned mall, in response order, so tab index i from 3 up matches data.get(i - 3).
 */
package com.x.android.seanaughty.mvp.mall.presenter;

import android.support.v4.util.Pair;

import com.x.android.seanaughty.base.AppPresenter;
import com.x.android.seanaughty.base.BaseActivity;
import com.x.android.seanaughty.bean.response.ResponseMall;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.mvp.mall.view.MallView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MallPresenter extends AppPresenter<MallView> {

    /**
     * Activity ids used as the first element of each pair passed to setProductList.
     */
    public static final int ACTIVE_ID_GLOBAL = -1;
    public static final int ACTIVE_ID_RECOMMEND = 74;
    public static final int ACTIVE_ID_SPECIAL = 24;

    private MallInterface mMallModel;

    public MallPresenter() {
        mMallModel = new InterfaceManager().getMallInterface();
    }

    public void getMallData() {
        List<Pair<Integer, Integer>> allProducts = new ArrayList<>();
        allProducts.add(Pair.create(ACTIVE_ID_GLOBAL, -1));
        allProducts.add(Pair.create(ACTIVE_ID_RECOMMEND, -1));
        allProducts.add(Pair.create(ACTIVE_ID_SPECIAL, 4));
        mView.setProductList(allProducts);

        mMallModel.getMall()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<List<ResponseMall>>(((BaseActivity) mView.getViewContext()).getModuleLife()) {
                    @Override
                    protected void onDataCallback(List<ResponseMall> data) {
                        List<String> tabList = new ArrayList<>();
                        tabList.add("全球仓库");
                        tabList.add("好物推荐");
                        tabList.add("特价专区");
                        // With two malls returned, the view receives five tabs: the three fixed
                        // ones, then the two mall names.
                        for (ResponseMall mall : data) {
                            tabList.add(mall.name);
                        }
                        mView.setTabList(tabList);
                        mView.setMallData(data);
                    }
                });
    }

}
