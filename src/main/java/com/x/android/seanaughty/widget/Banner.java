/*
 * Supplies AbsBanner with a page handler that loads each ResponseBanner image into its item view
 * and routes taps by the item's showType: a logged-in web redirect, a keyword product filter, an
 * activity product list, or one product's detail page. Long presses go to an optional listener
 * instead. Item views come from R.layout.banner and must be ImageViews, since the handler casts
 * each one.
 */
package com.x.android.seanaughty.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseBanner;
import com.x.android.seanaughty.mvp.common.activity.FilteredProductActivity;
import com.x.android.seanaughty.mvp.common.activity.WebViewActivity;
import com.x.android.seanaughty.mvp.mall.activity.ActiveProductListActivity;
import com.x.android.seanaughty.mvp.mall.activity.GoodsDetailActivity;
import com.x.android.seanaughty.util.N;

import java.util.Locale;

public class Banner extends AbsBanner<ResponseBanner> {
    /**
     * Read when a page is bound, so pages bound before it is set get no long-press handler.
     */
    private BannerItemOnLongClickListener longClickListener;


    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HandlePage<ResponseBanner> dataBindView() {
        return new HandlePage<ResponseBanner>() {
            @Override
            public void handle(View v, final ResponseBanner element) {
                Glide.with(v.getContext()).load(element.src).dontAnimate().dontTransform().into((ImageView) v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty or null showData makes the tap do nothing for any showType, so
                        // every case below can rely on a non-empty showData.
                        if (!TextUtils.isEmpty(element.showData)) {
                            Context context = v.getContext();
                            switch (element.showType) {
                                case 0:
                                    // Type 0 needs a logged-in user because the redirect URL
                                    // carries the current session id; without one it calls
                                    // N.showLong and opens nothing.
                                    if (!UserManager.getInstance().isLogin()) {
                                        N.showLong("请先登录");
                                        return;
                                    }
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra(WebViewActivity.ARG_BOOL_SHOW_TITLE_TEXT,false);
                                    // The URL is the fixed site base plus the appRedirect path,
                                    // with the user's sessionId and showData passed unchanged as
                                    // ref.
                                    intent.putExtra(WebViewActivity.ARG_STR_URL, String.format(Locale.getDefault(),"%sm/user/appRedirect?sessionId=%s&ref=%s", "https://www.mall.example/", UserManager.getInstance().getUser().sessionId,element.showData));
                                    context.startActivity(intent);
                                    break;
                                case 1:
                                    // Type 1 uses showData as the keyword; an empty shopId sends a
                                    // null shopIds extra, otherwise a one-element array, e.g. "12"
                                    // becomes {12L}.
                                    context.startActivity(new Intent(context, FilteredProductActivity.class)
                                            .putExtra("keyword", element.showData).putExtra("shopIds",TextUtils.isEmpty(element.shopId)?null:new long[]{Long.parseLong(element.shopId)}));
                                    break;
                                case 2:
                                    // Here and in type 3 showData must be numeric: Long.parseLong
                                    // or Integer.parseInt throws NumberFormatException inside the
                                    // click otherwise, e.g. for "abc".
                                    context.startActivity(new Intent(context, ActiveProductListActivity.class)
                                            .putExtra("activeId", Long.parseLong(element.showData)));
                                    break;
                                case 3:
                                    context.startActivity(new Intent(context, GoodsDetailActivity.class)
                                            .putExtra("id", Integer.parseInt(element.showData)));
                                    break;
                                default:
                                    System.out.println("banner类型异常");
                                    break;
                            }
                        }
                    }
                });
                if(longClickListener != null) {
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Checked again at press time because the field can be set to null
                            // after binding.
                            if (longClickListener != null) {
                                longClickListener.onLongClick(v, element.src,element.showType);
                            }
                            // Returning true consumes the long press, so the click handler does
                            // not also fire.
                            return true;
                        }
                    });
                }
            }
        };
    }

    /**
     * Unwraps nested ContextWrapper base contexts recursively until an Activity is found; returns
     * null for a null context or a chain that ends in a non-Activity.
     */
    protected Activity scanForActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof Activity)
            return (Activity) context;
        else if (context instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    public interface BannerItemOnLongClickListener {
        void onLongClick(View view,String imgUrl,int type);
    }

    public void setBannerItemOnLongClickListener(BannerItemOnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.banner;
    }
}
