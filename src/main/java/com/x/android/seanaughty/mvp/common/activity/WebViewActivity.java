/*
 * Shows a web page in a WebView under a title bar. Intent extras choose the content: a bundled
 * asset, a URL with optional headers, or raw HTML. Scripts in the page reach the public
 * @JavascriptInterface methods under the name android. Those methods either post a tab-change
 * event or open a native product screen and finish this one. WebClient sends tel: links to the
 * dialer and cancels loads that hit certificate errors. ChromeClient drives the progress bar and,
 * unless turned off, replaces the title with the page's own.
 */
package com.x.android.seanaughty.mvp.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.x.android.seanaughty.AppApplication;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.event.EventChangMainTab;
import com.x.android.seanaughty.bean.response.ResponseMall;
import com.x.android.seanaughty.mvp.mall.activity.ActiveProductListActivity;
import com.x.android.seanaughty.mvp.mall.activity.GoodsDetailActivity;
import com.x.android.seanaughty.mvp.mall.activity.SortProductActivity;
import com.x.android.seanaughty.util.ContextHolder;
import com.x.android.seanaughty.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * WEB界面
 */
@ContentView(R.layout.act_webview)
public class WebViewActivity extends TitleBarActivity {

    public final static String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Intent extra keys read by init and initSettings; launcherH5 fills only the URL and header
     * keys.
     */
    public static final String ARG_STR_URL = "URL";
    public static final String ARG_MAP_HEADER = "header";
    public static final String ARG_STR_DATA = "data";
    public static final String ARG_STR_TITLE = "title";
    public static final String ARG_STR_ASSETS_PATH = "assetsPath";
    public static final String ARG_BOOL_SHOW_TITLE_TEXT = "showTitleText";
    public static final String ARG_BOOL_VIEWPORT_MATCH_PARENT = "viewPortMatchParent";

    @BindView(R.id.titleBar) TitleBar mTitleBar;
    @BindView(R.id.progressBar) ProgressBar mProgress;
    @BindView(R.id.webView) WebView mWebView;

    /**
     * Read once in init from ARG_BOOL_SHOW_TITLE_TEXT, default true; onReceivedTitle checks it
     * before overwriting the title taken from ARG_STR_TITLE.
     */
    boolean isShowTitleText;

    @Override
    public void init() {
        isShowTitleText = getIntent().getBooleanExtra(ARG_BOOL_SHOW_TITLE_TEXT, true);
        String url = getIntent().getStringExtra(ARG_STR_URL);
        String data = getIntent().getStringExtra(ARG_STR_DATA);
        String titleStr = getIntent().getStringExtra(ARG_STR_TITLE);
        String assetsPath = getIntent().getStringExtra(ARG_STR_ASSETS_PATH);
        mTitleBar.getTitle().setText(titleStr);
        // Settings, clients and the script bridge are installed before any load call, so the first
        // page already runs with JavaScript and the callbacks.
        initSettings(mWebView.getSettings());
        mWebView.setWebViewClient(new WebClient());
        mWebView.setWebChromeClient(new ChromeClient());
        // Page scripts call the annotated methods below as window.android.methodName(...).
        mWebView.addJavascriptInterface(this, "android");
        if (!TextUtils.isEmpty(assetsPath)) {
            mWebView.loadUrl("file:///android_asset/" + assetsPath);
        } else if (TextUtils.isEmpty(data)) {
            // The header map is only read on the URL path; launcherH5 stores a HashMap under this
            // key, which the unchecked cast relies on.
            @SuppressWarnings("unchecked")
            HashMap<String, String> headers = (HashMap<String, String>)
                    getIntent().getSerializableExtra(ARG_MAP_HEADER);
            if (headers == null) {
                mWebView.loadUrl(url);
            } else {
                mWebView.loadUrl(url, headers);
            }
        } else {
            // Raw HTML from ARG_STR_DATA is rendered directly, with the UTF-8 charset given in the
            // MIME type.
            mWebView.loadData(data, "text/html;charset=UTF-8", null);
        }
    }

    /**
     * Entry point for a plain URL with no extra headers.
     */
    public static void launcherH5(Context context, String url) {
        launcherH5(context, url, null);
    }

    /**
     * The intent carries no title extra, so the title bar starts empty, and because
     * ARG_BOOL_SHOW_TITLE_TEXT defaults to true the page's own title then fills it.
     */
    public static void launcherH5(Context context, String url,
                                  HashMap<String, String> headers) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(ARG_STR_URL, url);
        if (headers != null) {
            intent.putExtra(ARG_MAP_HEADER, headers);
        }
        context.startActivity(intent);
    }

    /**
     * JavaScript and DOM storage are switched on because the bridge methods and page scripts
     * depend on them.
     */
    private void initSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView decide which insecure subresources an HTTPS page
            // may load; the setting exists only from Lollipop, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        boolean viewPortMatchParent =
                getIntent().getBooleanExtra(ARG_BOOL_VIEWPORT_MATCH_PARENT, false);
        // When requested, the page is laid out with a wide viewport and zoomed out to fit the
        // screen width.
        if (viewPortMatchParent) {
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
        }
    }

    /**
     * Back first walks the WebView history and only closes the activity once there is no earlier
     * page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts EventChangMainTab(1), then, when the held context is the AppApplication, calls
     * closeActsButThis with MainActivity; the next two methods do the same with 2 and 3.
     */
    @JavascriptInterface
    public void toGoodsCategory() {
        EventBus.getDefault().post(new EventChangMainTab(1));
        Context context = ContextHolder.getContext();
        if (context instanceof AppApplication) {
            AppApplication app = (AppApplication)context;
            app.closeActsButThis(MainActivity.class);
        }
    }

    @JavascriptInterface
    public void toShoppingCar() {
        EventBus.getDefault().post(new EventChangMainTab(2));
        Context context = ContextHolder.getContext();
        if (context instanceof AppApplication) {
            AppApplication app = (AppApplication)context;
            app.closeActsButThis(MainActivity.class);
        }
    }

    @JavascriptInterface
    public void toUserCenter() {
        EventBus.getDefault().post(new EventChangMainTab(3));
        Context context = ContextHolder.getContext();
        if (context instanceof AppApplication) {
            AppApplication app = (AppApplication)context;
            app.closeActsButThis(MainActivity.class);
        }
    }



    /**
     * A non-numeric goodsId makes Integer.parseInt throw before any activity starts; on success
     * this screen finishes after opening the detail.
     */
    @JavascriptInterface
    public void toGoodsDetail(String goodsId) {
        startActivity(new Intent(this, GoodsDetailActivity.class)
                .putExtra("id", Integer.parseInt(goodsId)));
        finish();
    }

    /**
     * shopIds is a comma-separated list: "12,x,5" becomes [12, 0, 5], null becomes an empty array,
     * and "" becomes [0] because split yields one empty element.
     */
    @JavascriptInterface
    public void toFilterProducts(String keyword, String shopIds) {
        String[] shopsIdStrings;
        if (shopIds == null) {
            shopsIdStrings = new String[0];
        } else {
            shopsIdStrings = shopIds.split(",");
        }
        long[] shopsIdLongs = new long[shopsIdStrings.length];
        for (int i = 0; i < shopsIdStrings.length; i++) {
            try {
                shopsIdLongs[i] = Long.parseLong(shopsIdStrings[i]);
            } catch (NumberFormatException e) {
                // an invalid id is left as 0
            }
        }
        startActivity(new Intent(this, FilteredProductActivity.class)
                .putExtra("keyword", keyword)
                .putExtra("shopIds", shopsIdLongs));
        finish();
    }
    /**
     * activeId must parse as a long; Long.parseLong throws otherwise and nothing is opened.
     */
    @JavascriptInterface
    public void toActiveProducts(String activeId) {

        startActivity(new Intent(this, ActiveProductListActivity.class)
                .putExtra("activeId", Long.parseLong(activeId)));
        finish();
    }
    /**
     * The script can pass only strings and numbers, so the sub-categories come as a JSON array of
     * {id, name}, the shape of a category's children.
     */
    @JavascriptInterface
    public void toCategoryProducts(String id, String filters, int position) {
        // The TypeToken keeps the generic element type so Gson builds a list of
        // ResponseMall.Filter; a null filters string yields a null list.
        ArrayList<ResponseMall.Filter> list = new Gson().fromJson(filters,
                new TypeToken<ArrayList<ResponseMall.Filter>>() {}.getType());
        startActivity(new Intent(this, SortProductActivity.class)
                .putExtra("position", position)
                .putExtra("categoryId", id)
                .putExtra("sortFilters", list));
        finish();
    }

    /**
     * Handles navigation and load errors for the embedded page.
     */
    protected class WebClient extends WebViewClient {
        /**
         * tel: links open the dialer and return true so the WebView does not load them; every
         * other URL returns false and loads in place.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = false;
            if (url.startsWith("tel:")) {
                ret = true;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
            return ret;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "page start:" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "page end:" + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load, so such a page never shows.
            handler.cancel();
        }
    }

    /**
     * Reports load progress and the page title back to this activity's views.
     */
    protected class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is shown while progress is below 100 and hidden once it reaches 100.
            if (mProgress != null) {
                mProgress.setProgress(newProgress);
                if (newProgress >= 100) {
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // When disabled, the title passed in ARG_STR_TITLE stays in place.
            if (isShowTitleText) {
                mTitleBar.getTitle().setText(title);
            }

        }

    }
}
