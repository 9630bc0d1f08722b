/*
 * Displays a string passed in through getInstance in a WebView and saves an image when the user
 * long-presses it. The string travels in the fragment arguments, so init depends on the fragment
 * having been created by getInstance.
 */
package com.x.android.seanaughty.mvp.mall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseFragment;
import com.x.android.seanaughty.downloadimg.SaveImg;
import com.x.android.seanaughty.util.Logger;
import com.x.android.seanaughty.util.Utils;

@ContentView(R.layout.page_webview)
public class WebViewFragment extends BaseFragment {

    public static final String ARG_STR_DATA = "data";
    @BindView(R.id.webview)
    WebView mWebView;

    public static WebViewFragment getInstance(String data) {
        Bundle args = new Bundle();
        WebViewFragment fragment = new WebViewFragment();
        args.putString(ARG_STR_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
        // getArguments returns null for a fragment not created by getInstance, and this line would
        // then throw.
        String str = getArguments().getString(ARG_STR_DATA);
        Utils.loadWebViewFromStr(mWebView, str);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A null hit-test result returns false, which leaves the long press unconsumed so
                // the WebView's default handling still runs.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                Logger.e("-longclick_:" + (v instanceof WebView));
                if (v instanceof WebView) {
                    WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
                    Logger.e("click_imgurl:" + hitTestResult.getExtra() + ",result.getType():" + hitTestResult.getType());
                    // Only an image hit with a non-empty extra is saved; for image hits, WebView
                    // puts the image URL in the extra. Any other non-null hit still returns true
                    // and so consumes the long press.
                    if (hitTestResult != null && hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE && !TextUtils.isEmpty(hitTestResult.getExtra())) {
                        SaveImg.saveImage(getActivity(), mDelegate, hitTestResult.getExtra());
                    }
                }
                return true;
            }
        });
    }
}
