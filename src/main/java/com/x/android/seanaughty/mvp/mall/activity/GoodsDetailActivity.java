/*
 * Shows one product's detail screen: it reads a product id from the launching intent, fetches that
 * product through the mall interface and renders covers, prices, stock, tags, vouchers, favourite
 * state, a property selector and four web-content tabs, all from one response. Most click handlers
 * need a logged-in user and open the login screen otherwise. The fields mShopId, mProductId and
 * mCollectionId are set by each detail response and read by the add-to-cart and favourite actions,
 * so those actions depend on a load having finished. selectProp maps a chosen property combination
 * to another product id and reloads the screen, while EventBus subscriber methods refresh the
 * coupon dialog and the cart badge.
 */
package com.x.android.seanaughty.mvp.mall.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.internal.LinkedTreeMap;
import com.x.android.seanaughty.AppApplication;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.FreePostage;
import com.x.android.seanaughty.bean.GoodsProperties;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventChangMainTab;
import com.x.android.seanaughty.bean.event.EventUserLoginStateChanged;
import com.x.android.seanaughty.bean.response.ResponseAddCollection;
import com.x.android.seanaughty.bean.response.ResponseBanner;
import com.x.android.seanaughty.bean.response.ResponseGoodsDetail;
import com.x.android.seanaughty.bean.response.ResponseShopCarCount;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.downloadimg.SaveImg;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.mvp.account.activity.LoginActivity;
import com.x.android.seanaughty.mvp.common.activity.MainActivity;
import com.x.android.seanaughty.mvp.common.activity.WebViewActivity;
import com.x.android.seanaughty.mvp.common.adapter.CommonFragmentViewPagerAdapter;
import com.x.android.seanaughty.mvp.mall.adapter.GoodsPropertiesAdapter;
import com.x.android.seanaughty.mvp.mall.dialog.CollectCouponsDialog;
import com.x.android.seanaughty.mvp.mall.dialog.CollectCouponsEvent;
import com.x.android.seanaughty.mvp.mall.fragment.WebViewFragment;
import com.x.android.seanaughty.util.ContextHolder;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.util.Logger;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.TimeUtil;
import com.x.android.seanaughty.widget.AutofitGridView;
import com.x.android.seanaughty.widget.Banner;
import com.x.android.seanaughty.widget.LinearDecoration;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The two extras, written by the static launch helpers, decide which product loads and whether the
 * limited-discount bar and its countdown are shown.
 */
@ContentView(R.layout.act_goods_detail)
public class GoodsDetailActivity extends TitleBarActivity {

    /**
     * Intent extra key for the product id; every reader in this class falls back to -1 when it is
     * absent.
     */
    public static final String ARG_INT_ID = "id";
    /**
     * Intent extra key; when true the limit-discount layout is made visible and the countdown
     * animator is started on each load.
     */
    public static final String ARG_BOOL_LIMIT_DISCOUNT = "limitDiscount";

    /**
     * Backgrounds of the voucher row, loaded on each detail response; img3 is hidden when the
     * product has exactly one voucher.
     */
    @BindView(R.id.img_1)
    ImageView img1;
    @BindView(R.id.img_2)
    ImageView img2;
    @BindView(R.id.img_3)
    ImageView img3;

    /**
     * Voucher row, hidden when the product's voucherStatus is 0.
     */
    @BindView(R.id.ll_yhq)
    LinearLayout ll_yhq;
    /**
     * Built only inside the detail callback and replaced on every load, so it is null until the
     * first product response has been handled.
     */
    private CollectCouponsDialog collectCouponsDialog;


    /**
     * Carousel of the product images; its page changes rewrite mBannerIndicator as "position /
     * total".
     */
    @BindView(R.id.covers)
    Banner mCovers;
    @BindView(R.id.properties)
    RecyclerView mProperties;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Cart badge; every path that writes it caps the shown value at 99.
     */
    @BindView(R.id.shopCarCount)
    TextView mShopCarCount;
    @BindView(R.id.addShopCar)
    Button mAddShopCar;
    @BindView(R.id.tags)
    AutofitGridView mTags;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.sku)
    TextView mSku;
    @BindView(R.id.stockStatus)
    TextView mStockStatus;
    @BindView(R.id.weight)
    TextView mWeight;
    @BindView(R.id.weight2)
    TextView mWeight2;
    @BindView(R.id.validDate)
    TextView mValidDate;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.originPrice)
    TextView mOriginPrice;
    /**
     * Holds the chosen quantity as plain decimal text, parsed by the plus, minus and add-to-cart
     * handlers.
     */
    @BindView(R.id.buyCount)
    TextView mBuyCount;
    /**
     * Its top drawable is the red icon while mCollectionId is positive and the plain icon
     * otherwise.
     */
    @BindView(R.id.collection)
    TextView mCollection;
    @BindView(R.id.bannerIndicator)
    TextView mBannerIndicator;
    @BindView(R.id.limitDiscount)
    TextView mLimitDiscount;
    /**
     * Shown only when the launch extra for limited discount is true.
     */
    @BindView(R.id.limitDiscountLayout)
    View mLimitDiscountLayout;

    @BindView(R.id.tv1)
    TextView tv1;
    /**
     * tv2 and tv3 carry the first and second voucher as threshold-and-discount text.
     */
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;

    /**
     * Lowers the quantity but never below 1: from 1, the decrement gives 0, which is reset to 1.
     * The text must parse as an integer.
     */
    @OnClick(R.id.reduce)
    public void onMinusBuyCountClicked() {
        int count = Integer.parseInt(mBuyCount.getText().toString());
        if (--count <= 0) count = 1;
        mBuyCount.setText(String.format(Locale.getDefault(), "%d", count));
    }

    /**
     * Raises the quantity by one. The reset to 1 applies when the stored text was 0 or negative,
     * or when the increment wraps past Integer.MAX_VALUE to a negative value.
     */
    @OnClick(R.id.add)
    public void onAddBuyCountClicked() {
        int count = Integer.parseInt(mBuyCount.getText().toString());
        if (++count <= 0) count = 1;
        mBuyCount.setText(String.format(Locale.getDefault(), "%d", count));
    }

    /**
     * Toggles the favourite: a non-positive mCollectionId means not collected and sends an add
     * request, a positive one removes the favourite with that id. The loading indicator is shown
     * before either request and dismissed when it completes.
     */
    @OnClick(R.id.collection)
    public void onCollectionClicked() {
        if (!UserManager.getInstance().isLogin()) {
            launcherActivity(LoginActivity.class);
            return;
        }
        loading();
        if (mCollectionId <= 0) {
            mMallModel.collection(mProductId).observeOn(AndroidSchedulers.mainThread()).subscribe(new DataObserver<ResponseAddCollection>(getModuleLife()) {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    dismissLoading();
                }

                @Override
                protected void onDataCallback(ResponseAddCollection responseAddCollection) {
                    // The new favourite's id marks the item as collected, so the next click removes
                    // that favourite and the icon at the render step turns red.
                    mCollectionId = responseAddCollection.id;
                    mCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.collection_red, 0, 0);
                }
            });
            // Stops the removal request from also firing in the same tap.
            return;
        }
        // A plain Observer is used here, so the result code is checked by hand in onNext and an
        // error only dismisses the loading indicator.
        mMallModel.removeCollection(mCollectionId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result>() {
            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
            }

            @Override
            public void onNext(Result result) {
                // Any code but 0 is a failure: the server's message is shown and the item stays
                // collected.
                if (result.code != 0) {
                    N.showShort(result.message);
                    return;
                }
                // -1 marks the item as not collected, so the next click takes the add branch and
                // the icon turns plain.
                mCollectionId = -1;
                mCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.collection, 0, 0);
            }
        });
    }

    /**
     * Asks the main screen to switch to tab 0 through EventBus, reports RESULT_OK and closes this
     * screen.
     */
    @OnClick(R.id.toIndex)
    public void toIndex() {
        EventBus.getDefault().post(new EventChangMainTab(0));
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Asks the main screen to switch to tab 2, then calls closeActsButThis(MainActivity.class) on
     * the application object, only when the held context is that application, before finishing.
     */
    @OnClick(R.id.bagLayout)
    public void onShopCarLayoutClicked() {
        if (!UserManager.getInstance().isLogin()) {
            launcherActivity(LoginActivity.class);
            return;
        }
        EventBus.getDefault().post(new EventChangMainTab(2));
        Context context = ContextHolder.getContext();
        if (context instanceof AppApplication) {
            ((AppApplication) context).closeActsButThis(MainActivity.class);
        }
        finish();
    }

    /**
     * The three voucher entries behave the same: a login check, then the coupon dialog built by
     * the last detail load is shown.
     */
    @OnClick(R.id.ll_1)
    public void lingquan1() {
        if (!UserManager.getInstance().isLogin()) {
            launcherActivity(LoginActivity.class);
            return;
        }
        collectCouponsDialog.show();
    }

    @OnClick(R.id.ll_2)
    public void lingquan2() {
        if (!UserManager.getInstance().isLogin()) {
            launcherActivity(LoginActivity.class);
            return;
        }
        collectCouponsDialog.show();
    }

    @OnClick(R.id.ll_3)
    public void lingquan3() {
        if (!UserManager.getInstance().isLogin()) {
            launcherActivity(LoginActivity.class);
            return;
        }
        collectCouponsDialog.show();
    }

    /**
     * Sends the chosen quantity for the shop and product ids stored by the last detail response;
     * both ids are -1 before one has arrived.
     */
    @OnClick(R.id.addShopCar)
    public void onAddShopCarClicked() {
        if (!UserManager.getInstance().isLogin()) {
            launcherActivity(LoginActivity.class);
            return;
        }
        loading();
        int count = 0;
        // If the quantity text does not parse, count stays 0 and the request is still sent with
        // that 0.
        try {
            count = Integer.parseInt(mBuyCount.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A final copy is needed so the anonymous observer can add it to the badge.
        final int finalCount = count;
        mMallModel.addProductToShopCar(mShopId, mProductId, count, 0).observeOn(AndroidSchedulers.mainThread()).subscribe(new DataObserver<ResponseGoodsDetail>(getModuleLife(), false) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoading();
            }

            @Override
            protected void onDataCallback(ResponseGoodsDetail responseGoodsDetail) {
                try {
                    // The badge is updated locally instead of being fetched again: the current
                    // badge value plus the added count, capped at 99. Example: badge 98 plus 3
                    // gives 101, shown as 99; once capped, later additions start from 99 rather
                    // than from the true total.
                    int shopCarCount = Integer.parseInt(mShopCarCount.getText().toString()) + finalCount;
                    mShopCarCount.setText(String.format(Locale.getDefault(), "%d", shopCarCount > 99 ? 99 : shopCarCount));
                    N.showShort("添加成功");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Title and fragment pairs for the four content tabs, cleared and rebuilt on every detail
     * response.
     */
    List<Pair<String, Fragment>> mPages = new ArrayList<>();
    /**
     * Formats the weight with at most two decimals and no trailing zeros, so 250.0 shows as "250"
     * and 12.5 as "12.5".
     */
    DecimalFormat mDf = new DecimalFormat("##.##");
    /**
     * Favourite id from the server: positive means collected, 0 is the initial value and -1 is set
     * after a removal.
     */
    long mCollectionId = 0;
    GoodsPropertiesAdapter mAdapter;
    /**
     * Both are -1 until a detail response sets them from the product data.
     */
    int mShopId = -1, mProductId = -1;
    MallInterface mMallModel = new InterfaceManager().getMallInterface();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Re-fetches the product from the launching intent's id, not a variant picked through
     * selectProp, and uses the answer only to refresh the coupon dialog's lists.
     */
    @Subscribe
    public void getCollectCouponsData(CollectCouponsEvent collectCouponsEvent) {
        Log.e("sjl", ">>>>>重新渲染优惠券");
        refreshCouponDialog(getIntent().getIntExtra(ARG_INT_ID, -1));
    }

    /**
     * Launches without the limited-discount mode.
     */
    public static void launchGoodsDetailActivity(Context ctx, int id) {
        launchGoodsDetailActivity(ctx, id, false);
    }

    public static void launchGoodsDetailActivity(Context ctx, int id, boolean limitDiscount) {
        Intent intent = new Intent(ctx, GoodsDetailActivity.class);
        intent.putExtra(ARG_INT_ID, id);
        intent.putExtra(ARG_BOOL_LIMIT_DISCOUNT, limitDiscount);
        ctx.startActivity(intent);
    }

    /**
     * Prepares the property list, tabs and carousel before any data arrives, then fetches the cart
     * count only when logged in and the product detail in every case.
     */
    @Override
    public void init() {
        int id = getIntent().getIntExtra(ARG_INT_ID, -1);
        mProperties.addItemDecoration(new LinearDecoration(DensityUtils.dp2px(this, 10)));
        mProperties.setAdapter(mAdapter = new GoodsPropertiesAdapter());

        // A limit of 4 keeps all four content tabs alive when switching between them.
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mViewPager);

        mCovers.setAutoScroll(true);
        mCovers.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the first page shows "1 / total".
                mBannerIndicator.setText(String.format(Locale.getDefault(), "%d / %d", position + 1, mCovers.getAdapter().getCount()));
            }
        });
        mCovers.setBannerItemOnLongClickListener(new Banner.BannerItemOnLongClickListener() {
            @Override
            public void onLongClick(View v, String data, int type) {
                Logger.e("onLongClick:" + data);
                // A long press hands the pressed image's data string to SaveImg together with
                // mDelegate.
                SaveImg.saveImage(new WeakReference<Activity>(GoodsDetailActivity.this).get(), mDelegate, data);
            }
        });
        if (UserManager.getInstance().isLogin()) {
            requestShopcartCount();
        }
        requestGoodsDetail(id);
    }

    //重新渲染优惠券
    public void refreshCouponDialog(int id) {
        // Fetches the full product detail but uses only its vouchers and receivedVouchers lists;
        // collectCouponsDialog must already exist, so a detail load has to have completed before
        // this runs.
        mMallModel.getProductDetail(id).observeOn(AndroidSchedulers.mainThread()).subscribe(new DataObserver<ResponseGoodsDetail>(getModuleLife()) {
            @Override
            protected void onDataCallback(final ResponseGoodsDetail data) {
                collectCouponsDialog.setData(data.vouchers, data.receivedVouchers);
            }
        });
    }

    public void requestGoodsDetail(int id) {
        // Central render step: every call overwrites the ids, dialog, tags, prices, tabs and
        // property selector, so reloading for a variant replaces the whole screen content.
        mMallModel.getProductDetail(id).observeOn(AndroidSchedulers.mainThread()).subscribe(new DataObserver<ResponseGoodsDetail>(getModuleLife()) {
            @Override
            protected void onDataCallback(final ResponseGoodsDetail data) {
                List<ResponseBanner> bannerList = new ArrayList<>();
                // These three values are what later favourite and add-to-cart requests use.
                mCollectionId = data.favoriteId;
                mShopId = (int) data.shopId;
                mProductId = (int) data.id;

                // Fixed voucher backgrounds: img1 gets the first image, img2 and img3 share the
                // second.
                Glide.with(GoodsDetailActivity.this)
                        .load("https://img.shop.example/voucher/product_voucher_bg1.png")
                        .into(img1);
                Glide.with(GoodsDetailActivity.this)
                        .load("https://img.shop.example/voucher/product_voucher_bg2.png")
                        .into(img2);
                Glide.with(GoodsDetailActivity.this)
                        .load("https://img.shop.example/voucher/product_voucher_bg2.png")
                        .into(img3);

                // A new dialog replaces the previous one on every load and is tied to the id
                // passed to this request.
                collectCouponsDialog = new CollectCouponsDialog(GoodsDetailActivity.this, R.style.BottomDialog, data.vouchers, data.receivedVouchers, id);
                //商品是否有优惠价
                ll_yhq.setVisibility(data.voucherStatus == 0 ? View.GONE : View.VISIBLE);


                Log.e("sjl", "可领取：" + data.vouchers.size());
                Log.e("sjl", "已领取：" + data.receivedVouchers.size());

                // With two or more vouchers, tv2 and tv3 show the first two; the loop checks every
                // voucher's currencyId, 2 giving ¥ and 1 or 3 giving $, so the last matching
                // voucher decides the symbol on both lines. Example: vouchers (currency 1, minimum
                // 100, amount 10) and (currency 1, minimum 200, amount 30) give "满$100减10" and
                // "满$200减30".
                if (data.vouchers.size() != 0 && data.vouchers.size() > 1) {
                    for (int i = 0; i < data.vouchers.size(); i++) {
                        if (data.vouchers.get(i).currencyId == 1) {
                            tv2.setText("满$" + data.vouchers.get(0).minProductAmount + "减" + data.vouchers.get(0).amount);
                            tv3.setText("满$" + data.vouchers.get(1).minProductAmount + "减" + data.vouchers.get(1).amount);
                        } else if (data.vouchers.get(i).currencyId == 2) {
                            tv2.setText("满¥" + data.vouchers.get(0).minProductAmount + "减" + data.vouchers.get(0).amount);
                            tv3.setText("满¥" + data.vouchers.get(1).minProductAmount + "减" + data.vouchers.get(1).amount);
                        } else if (data.vouchers.get(i).currencyId == 3) {
                            tv2.setText("满$" + data.vouchers.get(0).minProductAmount + "减" + data.vouchers.get(0).amount);
                            tv3.setText("满$" + data.vouchers.get(1).minProductAmount + "减" + data.vouchers.get(1).amount);
                        }

                    }
                } else if (data.vouchers.size() == 1) {
                    img3.setVisibility(View.GONE);
                    tv3.setVisibility(View.GONE);
                    for (int i = 0; i < data.vouchers.size(); i++) {
                        if (data.vouchers.get(i).currencyId == 1) {
                            tv2.setText("满$" + data.vouchers.get(0).minProductAmount + "减" + data.vouchers.get(0).amount);
                        } else if (data.vouchers.get(i).currencyId == 2) {
                            tv2.setText("满¥" + data.vouchers.get(0).minProductAmount + "减" + data.vouchers.get(0).amount);
                        } else if (data.vouchers.get(i).currencyId == 3) {
                            tv2.setText("满$" + data.vouchers.get(0).minProductAmount + "减" + data.vouchers.get(0).amount);
                        }

                    }

                }


                // A null image list leaves the carousel with an empty list.
                if (data.carouselImgs != null) {
                    for (String str : data.carouselImgs) {
                        bannerList.add(new ResponseBanner(str));
                    }
                }
                // The button state is set in both branches because the same screen reloads for
                // other variants, which may be back in stock or sold out.
                if ("售罄".equals(data.stock)) {
                    mAddShopCar.setBackgroundColor(getResources().getColor(R.color.textAssist));
                    mAddShopCar.setText("已售罄");
                    mAddShopCar.setEnabled(false);
                } else {
                    mAddShopCar.setEnabled(true);
                    mAddShopCar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    mAddShopCar.setText("加入购物车");
                }

                mCovers.setData(bannerList);
                // The stock label is hidden for empty stock text and the valid-date label when
                // validDate is 0.
                mStockStatus.setVisibility(TextUtils.isEmpty(data.stock) ? View.GONE : View.VISIBLE);
                mValidDate.setVisibility(data.validDate == 0 ? View.GONE : View.VISIBLE);

                mLimitDiscountLayout.setVisibility(getIntent().getBooleanExtra(ARG_BOOL_LIMIT_DISCOUNT, false) ? View.VISIBLE : View.GONE);
                // getLineCount is read in a posted runnable, so it runs after this callback has
                // set the weight text further down; if the single-line view wraps, the alternate
                // mWeight2 view is shown instead.
                if (data.weight > 0) {
                    mWeight.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mWeight.getLineCount() > 1) {
                                mWeight.setVisibility(View.GONE);
                                mWeight2.setVisibility(View.VISIBLE);
                            } else {
                                mWeight.setVisibility(View.VISIBLE);
                                mWeight2.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    mWeight.setVisibility(View.GONE);
                    mWeight2.setVisibility(View.GONE);
                }
                //start, 倒计时的总秒数，以 s 为单位
                if (getIntent().getBooleanExtra(ARG_BOOL_LIMIT_DISCOUNT, false)) {
                    // endTime is in seconds: it is turned into milliseconds, the current time is
                    // subtracted and the result divided back to whole seconds, so an end 90 s away
                    // gives 90.
                    startCountdownAnim((int) ((data.endTime * 1000L - System.currentTimeMillis()) / 1000L));
                }
                // Sets the starting text on every load; while the countdown runs, its update
                // listener overwrites it.
                mLimitDiscount.setText(String.format(Locale.getDefault(), "距活动结束还剩 %s", TimeUtil.formatTimeLag(data.endTime * 1000L - System.currentTimeMillis())));
                // The tag grid is rebuilt in a fixed order: the exchange tag when giftSale is 1,
                // then the server tags, the free-postage line and the free-shipping quantity line.
                mTags.removeAllViews();
                if (data.giftSale == 1) mTags.addStrings(R.layout.item_tag_blue, "换购");
                mTags.addStrings(R.layout.item_tag, data.tags);
                if (data.freePostage != null) {
                    FreePostage freePostage = data.freePostage;
                    // Example: first currency name X with threshold 50 and second name Y with
                    // threshold 300 give "满X50/Y300包邮".
                    mTags.addStrings(R.layout.item_tag, String.format(Locale.getDefault(), "满%s%s/%s%s包邮", freePostage.firstCurrencyName, freePostage.firstThreshold, freePostage.secondCurrencyName, freePostage.secondThreshold));
                }
                // One shop name gets a different wording; for other shops a quantity of 3 gives
                // "满3件包邮".
                if (data.zeroShippingFeeQty != 0)
                    mTags.addStrings(R.layout.item_tag_f3f2f8, String.format(Locale.getDefault(), "中国快快仓".equals(data.shopName) ? "%d件包邮闪电发货" : "满%d件包邮", data.zeroShippingFeeQty));

                mTitle.setText(String.format(Locale.getDefault(), "【%s】 %s", data.shopName, data.name));
                // A non-empty href turns the one-line description into underlined link-coloured
                // text; otherwise reset restores the paint defaults, which is why the text size is
                // set again right after it.
                if (!TextUtils.isEmpty(data.href)) {
                    mDescription.getPaint().setAntiAlias(true);
                    mDescription.setTextColor(getResources().getColor(R.color.colorStrike));
                    mDescription.setText(Html.fromHtml(String.format(Locale.getDefault(), "<u>%s</u>", data.oneWord)));
                } else {
                    mDescription.getPaint().reset();
                    mDescription.setTextSize(14);
                    mDescription.setTextColor(getResources().getColor(R.color.textAssist));
                    mDescription.setText(data.oneWord);
                }
                // Logged-out users are sent to login after calling
                // closeActsButThis(MainActivity.class) on the application; logged-in users with an
                // href open a web view whose address is built from the user's sessionId and that
                // href.
                mDescription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                            Context context = ContextHolder.getContext();
                            if (context instanceof AppApplication) {
                                ((AppApplication) context).closeActsButThis(MainActivity.class);
                            }
                            startActivity(intent);
                            return;
                        }

                        if (!TextUtils.isEmpty(data.href)) {
                            Intent intent = new Intent(GoodsDetailActivity.this, WebViewActivity.class);
                            intent.putExtra("showTitleText", false);
                            intent.putExtra("URL", String.format(Locale.getDefault(), "%sm/user/appRedirect?sessionId=%s&ref=%s", "https://www.shop.example/", UserManager.getInstance().getUser().sessionId, data.href));
                            intent.putExtra("viewPortMatchParent", true);
                            startActivity(intent);
                        }
                    }
                });

                // Strikes through the original price on every load.
                mOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mSku.setText(String.format(Locale.getDefault(), "SKU %s", data.sku));
                mStockStatus.setText(String.format(Locale.getDefault(), "库存 %s", data.stock));
                mWeight.setText(String.format(Locale.getDefault(), "重量 %sg", mDf.format(data.weight)));
                mWeight2.setText(String.format(Locale.getDefault(), "重量 %sg", mDf.format(data.weight)));
                // validDate is in seconds and is turned into milliseconds for Date.
                mValidDate.setText(TimeUtil.dateToString(new Date(data.validDate * 1000L), "有效期 yyyy年MM月dd日"));

                // The icon is derived from the favourite id the server sent with this product.
                mCollection.setCompoundDrawablesWithIntrinsicBounds(0, mCollectionId > 0 ? R.drawable.collection_red : R.drawable.collection, 0, 0);

                // Prices show only to logged-in users. The prefix is added unless the shop name is
                // one of two fixed names; the original price shows only when both original prices
                // are non-empty and priceCheck finds it above the current price, e.g. original
                // "120" and price "99".
                if (UserManager.getInstance().isLogin()) {
                    String pricePrefix = "";
                    if (!"中国快快仓".equals(data.shopName) && !"全球精选仓".equals(data.shopName)) {
                        pricePrefix = "直邮价 ";
                    }
                    mPrice.setText(String.format(Locale.getDefault(), "%s%s %s/%s %s", pricePrefix, data.firstCurrencyName, data.firstPrice, data.secondCurrencyName, data.secondPrice));
                    mOriginPrice.setText(String.format(Locale.getDefault(), "%s %s/%s %s", data.firstCurrencyName, data.firstOriginalPrice, data.secondCurrencyName, data.secondOriginalPrice));
                    mOriginPrice.setVisibility(!TextUtils.isEmpty(data.firstOriginalPrice) && !TextUtils.isEmpty(data.secondOriginalPrice) && !priceCheck(data.firstOriginalPrice, data.firstPrice) ? View.VISIBLE : View.GONE);
                } else {
                    mPrice.setText("登录后可见");
                    mOriginPrice.setVisibility(View.GONE);
                }

                mPages.clear();
                // Each tab wraps one HTML field of the product in a WebViewFragment.
                mPages.add(Pair.create("产品详情", WebViewFragment.getInstance(data.news)));
                mPages.add(Pair.create("产品参数", WebViewFragment.getInstance(data.params)));
                mPages.add(Pair.create("使用指南", WebViewFragment.getInstance(data.guide)));
                mPages.add(Pair.create("品牌介绍", WebViewFragment.getInstance(data.getBrandInfo())));
                // A new adapter is set on each load so the tabs show the current product's
                // content.
                mViewPager.setAdapter(new CommonFragmentViewPagerAdapter(getSupportFragmentManager(), mPages));

                // Resets the indicator to the first page because the carousel just received new
                // data.
                mBannerIndicator.setText(String.format(Locale.getDefault(), "%d / %d", 1, mCovers.getAdapter().getCount()));

                // Builds the property selector: one GoodsProperties per property name holding its
                // distinct values, and for each value the values of the other properties seen
                // beside it in the same variant row. Example: properties [color, size] and rows
                // {color red, size S, productId 7} and {color red, size M, productId 8} give color
                // [red] with red pointing to sizes S and M, and size [S, M] with both pointing to
                // color red; keys not in properties, like productId, are skipped.
                if (data.spp != null && data.properties != null && !data.properties.isEmpty()) {
                    Map<String, GoodsProperties> propertiesMap = new HashMap<>();
                    // Kept so selectProp can match later choices against the same variant rows.
                    mSp = data.spp;
                    mPropNames = data.properties;
                    for (String prop : data.properties) {
                        GoodsProperties properties = new GoodsProperties();
                        properties.name = prop;
                        propertiesMap.put(prop, properties);
                    }
                    for (Map<String, String> item : data.spp) {
                        for (Map.Entry<String, String> entry : item.entrySet()) {
                            if (data.properties.contains(entry.getKey())) {
                                GoodsProperties properties = propertiesMap.get(entry.getKey());
                                boolean contains = false;
                                for (GoodsProperties.SubProp subProp : properties.values) {
                                    if (TextUtils.equals(subProp.name, entry.getValue())) {
                                        contains = true;
                                        break;
                                    }
                                }
                                if (!contains) {
                                    properties.values.add(new GoodsProperties.SubProp(entry.getValue()));
                                }
                                for (Map.Entry<String, String> otherEntry : item.entrySet()) {
                                    if (!TextUtils.equals(otherEntry.getKey(), entry.getKey()) && data.properties.contains(otherEntry.getKey())) {
                                        GoodsProperties.SubProp subProp = properties.findSubPropByName(entry.getValue());
                                        if (subProp != null) {
                                            List<String> otherValue = subProp.otherValues.get(otherEntry.getKey());
                                            //如果不存在列表，则创建列表
                                            if (otherValue == null) {
                                                otherValue = new ArrayList<>();
                                                subProp.otherValues.put(otherEntry.getKey(), otherValue);
                                            }
                                            otherValue.add(otherEntry.getValue());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    List<GoodsProperties> propertiesList = new ArrayList<>();
                    // The list follows HashMap iteration order, not the order of data.properties.
                    for (Map.Entry<String, GoodsProperties> entry : propertiesMap.entrySet()) {
                        propertiesList.add(entry.getValue());
                    }
                    // Replaces the adapter's previous groups with the new ones.
                    mAdapter.getData().clear();
                    mAdapter.addData(propertiesList);
                }
            }
        });
    }

    /**
     * Variant rows from the last response that had properties; each maps property names to values
     * and carries a productId key that selectProp reads.
     */
    List<LinkedTreeMap<String, String>> mSp;
    List<String> mPropNames;

    /**
     * Finds the first row whose every property value is among the selected values and reloads for
     * that row's productId; with the rows above, selecting [red, M] skips row 7 because S is not
     * selected and loads 8. No match loads nothing, an empty selection reloads the launching
     * product, and mSp must already have been set by a response.
     */
    public void selectProp(List<String> selectedPropertyNames) {
        if (!selectedPropertyNames.isEmpty()) {
            for (LinkedTreeMap<String, String> item : mSp) {
                boolean equal = true;
                for (Map.Entry<String, String> entry : item.entrySet()) {
                    if (mPropNames.contains(entry.getKey()) && !selectedPropertyNames.contains(entry.getValue())) {
                        equal = false;
                        break;
                    }
                }
                if (equal) {
                    requestGoodsDetail(Integer.parseInt(item.get("productId")));
                    return;
                }
            }
        } else {
            requestGoodsDetail(getIntent().getIntExtra(ARG_INT_ID, -1));
        }
    }

    /**
     * True when the original price is not above the current one, which hides the strike-through
     * price. If the original fails to parse both stay 0 and the result is true; if only the price
     * fails it stays 0, so "120" against "abc" gives false.
     */
    private boolean priceCheck(String originString, String priceString) {
        float origin = 0, price = 0;
        try {
            origin = Float.parseFloat(originString);
            price = Float.parseFloat(priceString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return origin <= price;
    }

    /**
     * Shows the server's cart total, capped at 99.
     */
    private void requestShopcartCount() {
        mMallModel.getShopCarCount().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseShopCarCount>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(ResponseShopCarCount responseShopCarCount) {
                        mShopCarCount.setText(String.format(Locale.getDefault(), "%d", responseShopCarCount.count > 99 ? 99 : responseShopCarCount.count));
                    }
                });
    }

    /**
     * Animates an int from second down to 0 over second seconds linearly, about one step per
     * second; each frame shows the value minus one, so 90 starts the text at 89 seconds. When the
     * screen is finishing the animator cancels itself, and ending, cancelled or not, hides the
     * countdown text.
     */
    private void startCountdownAnim(int second) {
        //单位，毫秒. An end already passed gives 0 ms, as an animator takes no negative duration.
        long ms = Math.max(second, 0) * 1000L;
        ValueAnimator animator = ValueAnimator.ofInt(second, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(ms);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isFinishing()) {
                    animation.cancel();
                } else {
                    long currMs = (((int) animation.getAnimatedValue()) - 1) * 1000L;
                    mLimitDiscount.setText(String.format(Locale.getDefault(), "距活动结束还剩 %s", TimeUtil.formatTimeLag(currMs)));
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLimitDiscount.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Keeps the cart badge in step with login changes: a fresh count on login, 0 on logout.
     */
    @Subscribe
    public void eLoginStatusChanged(EventUserLoginStateChanged event) {
        if (event.isLogin()) {
            requestShopcartCount();
        } else {
            mShopCarCount.setText("0");
        }
    }
}
