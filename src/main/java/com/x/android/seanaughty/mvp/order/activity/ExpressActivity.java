/*
 * Shows the tracking history of one shipment. The courier, tracking number, display name and
 * website URL all come from intent extras. init fills the two header texts, then queries the order
 * model for the events and hands the result to the list adapter on the main thread. Tapping the
 * tracking number copies it to the clipboard, and the website button opens the URL in a web view.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.response.ResponseExpress;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.common.activity.WebViewActivity;
import com.x.android.seanaughty.mvp.order.adapter.ExpressAdapter;
import com.x.android.seanaughty.util.N;

import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.act_express)
public class ExpressActivity extends TitleBarActivity {
    /**
     * Keys for the intent extras. A caller has to supply all four, since each one is read later
     * without a fallback.
     */
    public static final String ARG_STR_URL = "url";
    public static final String ARG_STR_COMPANY = "company";
    public static final String ARG_STR_CODE = "code";
    public static final String ARG_STR_SHOW_NAME = "name";

    @BindView(R.id.expressCompany) TextView mExpressCompany;
    @BindView(R.id.expressCode) TextView mExpressCode;
    @BindView(R.id.list) RecyclerView mList;

    ExpressAdapter mAdapter;

    @Override
    public void init() {
        String company = getIntent().getStringExtra(ARG_STR_COMPANY);
        String code = getIntent().getStringExtra(ARG_STR_CODE);
        String showName = getIntent().getStringExtra(ARG_STR_SHOW_NAME);

        // The header shows the display name, while the raw company value is only passed to the
        // query below.
        mExpressCompany.setText(String.format(Locale.getDefault(), "物流公司：%s", showName));
        mExpressCode.setText(String.format(Locale.getDefault(), "快递单号：%s", code));

        mList.setAdapter(mAdapter = new ExpressAdapter());

        // The loading state ends only in onCompleted, after the data callback has filled the
        // adapter.
        loading();
        new InterfaceManager().getOrderModel().getExpressList(company, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<List<ResponseExpress>>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(List<ResponseExpress> responseExpresses) {
                        mAdapter.setData(responseExpresses);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                    }
                });
    }

    @OnClick(R.id.toOfficeWebsite)
    public void toOfficeWebsite() {
        // The URL is read from the intent again on each click, not cached during init.
        WebViewActivity.launcherH5(this, getIntent().getStringExtra(ARG_STR_URL));
    }

    @OnClick(R.id.expressCode)
    public void copyExpressCode() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip holds the tracking number as one plain-text item, labelled "express".
        ClipData clipData = new ClipData("express", new String[] { "text/plain" }, new ClipData.Item(getIntent().getStringExtra(ARG_STR_CODE)));
        clipboardManager.setPrimaryClip(clipData);
        N.showLong("物流单号已复制");
    }
}
