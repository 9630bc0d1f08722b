/*
 * Builds the shop home screen. init wires the list adapters, click handlers and the slogan
 * switcher, then starts several independent requests (banner, categories, brand activities,
 * featured activities, brands, tips, voucher, popup), each filling its own section on the main
 * thread when its response arrives. The voucher response stores the activity id and tags the
 * voucher views, and the click listeners later read both, so a voucher click made before that
 * response has no voucher to claim. Most requests are tied to getModuleLife(); the popup
 * subscription and the unread listener are released in onDestroyView. Tab switches go out as
 * EventBus posts, and login changes refresh the two product lists.
 */
package com.x.android.seanaughty.mvp.mall.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.BaseFragment;
import com.x.android.seanaughty.bean.Product;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventChangMainTab;
import com.x.android.seanaughty.bean.event.EventChangeMallSortType;
import com.x.android.seanaughty.bean.event.EventUserLoginStateChanged;
import com.x.android.seanaughty.bean.response.ResponseActive;
import com.x.android.seanaughty.bean.response.ResponseBanner;
import com.x.android.seanaughty.bean.response.ResponseBrand;
import com.x.android.seanaughty.bean.response.ResponseBrandActivity;
import com.x.android.seanaughty.bean.response.ResponseIndexPopup;
import com.x.android.seanaughty.bean.response.ResponseIndexTip;
import com.x.android.seanaughty.bean.response.ResponseMainCategories;
import com.x.android.seanaughty.bean.response.ResponseVoucher;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.CommonInterface;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.IndexInterface;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.mvp.account.activity.LoginActivity;
import com.x.android.seanaughty.mvp.account.activity.MessageTypeActivity;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.activity.FilteredProductActivity;
import com.x.android.seanaughty.mvp.common.activity.SearchActivity;
import com.x.android.seanaughty.mvp.common.activity.WebViewActivity;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.mvp.mall.activity.ActiveProductListActivity;
import com.x.android.seanaughty.mvp.mall.activity.AllBrandActivity;
import com.x.android.seanaughty.mvp.mall.activity.BrandDetailActivity;
import com.x.android.seanaughty.mvp.mall.activity.BrandListActivity;
import com.x.android.seanaughty.mvp.mall.activity.GoodsDetailActivity;
import com.x.android.seanaughty.mvp.mall.activity.OfflineShopActivity;
import com.x.android.seanaughty.mvp.mall.adapter.ActiveProductAdapter;
import com.x.android.seanaughty.mvp.mall.adapter.HomeBrandActivityAdapter;
import com.x.android.seanaughty.mvp.mall.adapter.IndexBrandAdapter;
import com.x.android.seanaughty.mvp.mall.adapter.LimitDiscountAdapter;
import com.x.android.seanaughty.mvp.mall.adapter.OfflineStoreAdapter;
import com.x.android.seanaughty.util.DensityUtils;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.widget.Banner;
import com.x.android.seanaughty.widget.GridDecoration;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.frag_home)
public class MainFragment extends BaseFragment {
    @BindView(R.id.messageUnread)
    TextView mMessageUnread;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.brandList)
    RecyclerView mBrandList;
    @BindView(R.id.offlineStoreList)
    RecyclerView mOfflineStoreList;
    @BindView(R.id.discountList)
    RecyclerView mDiscountList;
    @BindView(R.id.activeList)
    RecyclerView mActiveList;
    @BindView(R.id.limitDiscountTitle)
    View mLimitDiscountTitle;
    @BindView(R.id.hotLayout)
    View mHotLayout;
    @BindView(R.id.slogan)
    TextSwitcher mSlogan;
    @BindView(R.id.voucherBg)
    ImageView mVoucherBg;
    @BindView(R.id.voucher1)
    ImageView mVoucher1;
    @BindView(R.id.voucher2)
    ImageView mVoucher2;
    @BindView(R.id.voucher3)
    ImageView mVoucher3;
    @BindView(R.id.voucher4)
    ImageView mVoucher4;
    @BindView(R.id.voucher5)
    ImageView mVoucher5;
    @BindView(R.id.voucherActive1)
    View mVoucherActive1;
    @BindView(R.id.voucherActive2)
    View mVoucherActive2;

    @BindView(R.id.voucherLayout)
    View mVoucherLayout;
    @BindView(R.id.brandActivity)
    LinearLayout brandActivity;
    @BindView(R.id.brandActivityList)
    RecyclerView brandActivityList;
    Long mVoucherActiveEndTime;
    /**
     * Set by the voucher response and passed to receiveVoucher on every voucher click; it stays 0
     * until that response arrives.
     */
    long mVoucherActivityId;
    OfflineStoreAdapter mOfflineStoreAdapter;
    LimitDiscountAdapter mLimitDiscountAdapter;
    ActiveProductAdapter mActiveProductAdapter;
    IndexBrandAdapter mIndexBrandAdapter;
    /**
     * Each model field builds its own InterfaceManager, so the three models are obtained
     * independently.
     */
    IndexInterface mModel = new InterfaceManager().getIndexModel();
    CommonInterface mCommonModel = new InterfaceManager().getCommonInterface();
    MallInterface mMallModel = new InterfaceManager().getMallInterface();

    HomeBrandActivityAdapter homeBrandActivityAdapter;
    /**
     * Kept so onDestroyView can cancel the popup request, which is not bound to getModuleLife().
     */
    Subscription mPopupSubscription;

    /**
     * The same instance is registered in init and passed again with false in onDestroyView, so
     * this field must keep the object that was registered.
     */
    UnreadCountChangeListener mUnreadChangeListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int unCount) {
        }
    };

    /**
     * Reads the bound views straight away, so the ButterKnife bindings must already exist when it
     * runs; after the local wiring, every section is filled asynchronously by its own request.
     */
    @Override
    public void init() {
        // Two-column vertical grid for brand activities; its adapter is only set later, inside the
        // brand activity callback.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        brandActivityList.setLayoutManager(layoutManager);
        mOfflineStoreList.setAdapter(mOfflineStoreAdapter = new OfflineStoreAdapter());
        // Spacing is 12 dp converted to pixels for the current screen density.
        mOfflineStoreList.addItemDecoration(new GridDecoration(0, DensityUtils.dp2px(getContext(), 12), true));
        mDiscountList.setAdapter(mLimitDiscountAdapter = new LimitDiscountAdapter());
        mLimitDiscountAdapter.refresh();
        mActiveList.setAdapter(mActiveProductAdapter = new ActiveProductAdapter(getModuleLife()));
        mBrandList.setAdapter(mIndexBrandAdapter = new IndexBrandAdapter());
        mBrandList.addItemDecoration(new GridDecoration(DensityUtils.dp2px(getContext(), 8), DensityUtils.dp2px(getContext(), 8), true));


        // A category tap posts two events in order: first switch to main tab 1, then tell that tab
        // to sort by the tapped category's name.
        mOfflineStoreAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<ResponseMainCategories>() {
            @Override
            public void onItemClick(int position, CommonViewHolder holder, ResponseMainCategories categories) {
                EventBus.getDefault().post(new EventChangMainTab(1));
                EventBus.getDefault().post(new EventChangeMallSortType(categories.name));
            }
        });

        mLimitDiscountAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<Product>() {
            @Override
            public void onItemClick(int position, CommonViewHolder holder, Product data) {
                // The product id is narrowed from data.id to int before it is passed to the detail
                // screen.
                GoodsDetailActivity.launchGoodsDetailActivity(getContext(), (int) data.id, true);
            }
        });

        // Only onChanged is overridden, so the title follows full data-set changes such as refresh
        // or setData. For example, an empty result hides the title and a non-empty one shows it,
        // while range-only notifications leave it as it was.
        mLimitDiscountAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mLimitDiscountTitle.setVisibility(mLimitDiscountAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        mBanner.setAutoScroll(true);

        mSlogan.setInAnimation(getContext(), R.anim.anim_in_bottom_to_top);
        mSlogan.setOutAnimation(getContext(), R.anim.anim_out_bottom_to_top);
        // The factory creates the two TextViews that the TextSwitcher alternates between; each is
        // centered, uses the primary color and has 13 sp text (setTextSize(float) uses sp).
        mSlogan.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(lp);
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                textView.setTextSize(13f);
                return textView;
            }
        });

        mModel.getBanner(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<List<ResponseBanner>>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(List<ResponseBanner> bannerList) {
                        mBanner.setData(bannerList);
                    }
                });
        mModel.getMainCategories().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<List<ResponseMainCategories>>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(List<ResponseMainCategories> data) {
                        // A null list is replaced so that the two fixed entries are still added.
                        // For example, a response [A, B] becomes [fixed1, fixed2, A, B], and a
                        // null response becomes just [fixed1, fixed2].
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        // These fixed entries go through the same tap handler as server
                        // categories, so their names are posted as sort types too.
                        data.add(0, new ResponseMainCategories("全球仓库"));
                        data.add(1, new ResponseMainCategories("特价专区"));

                        mOfflineStoreAdapter.setData(data);
                    }
                });

        mMallModel.getbrangActivityList(6).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DataObserver<List<ResponseBrandActivity>>(getModuleLife()){

                        @Override
                        protected void onDataCallback(List<ResponseBrandActivity> brandActivities) {
                              // A new adapter is built from each response instead of updating an
                              // existing one.
                              homeBrandActivityAdapter = new HomeBrandActivityAdapter(getActivity(),brandActivities);
                              brandActivityList.setAdapter(homeBrandActivityAdapter);
                        }
                    });


        mModel.getActivies().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<List<ResponseActive>>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(List<ResponseActive> data) {
                        // The five id arrays are parallel: index i in each one names the views of
                        // the same slot. The third slot uses the views suffixed 7, so the third
                        // activity fills those views.
                        int[] fNameIds = {
                                R.id.name,
                                R.id.name2,
                                R.id.name7,
                                R.id.name3,
                                R.id.name4,
                                R.id.name5,
                                R.id.name6,
                        };
                        int[] fDescripIds = {
                                R.id.description,
                                R.id.description2,
                                R.id.description7,
                                R.id.description3,
                                R.id.description4,
                                R.id.description5,
                                R.id.description6,
                        };
                        int[] fToActiveIds = {
                                R.id.intoActive,
                                R.id.intoActive2,
                                R.id.intoActive7,
                                R.id.intoActive3,
                                R.id.intoActive4,
                                R.id.intoActive5,
                                R.id.intoActive6,
                        };
                        int[] fActiveLayoutIds = {
                                R.id.active,
                                R.id.active2,
                                R.id.active7,
                                R.id.active3,
                                R.id.active4,
                                R.id.active5,
                                R.id.active6,
                        };
                        int[] imgIds = {
                                R.id.img1,
                                R.id.img2,
                                R.id.img7,
                                R.id.img3,
                                R.id.img4,
                                R.id.img5,
                                R.id.img6,
                        };
                        // All seven slots are visited. For 4 activities, slots 0 to 3 are filled
                        // and slots 4 to 6 become INVISIBLE. For 2 activities, slots 2 to 6 become
                        // GONE.
                        for (int i = 0; i < fNameIds.length; i++) {
                            if (i < data.size()) {
                                // Declared final so the click listener below can capture this
                                // slot's own activity.
                                final ResponseActive active = data.get(i);
                                ((TextView) getView().findViewById(fNameIds[i])).setText(active.name);
                                ((TextView) getView().findViewById(fDescripIds[i])).setText(active.subTitle);
                                Glide.with(getActivity())
                                        .load(active.imgUrl)
                                        .into(((ImageView) getView().findViewById(imgIds[i])));
                                getView().findViewById(fToActiveIds[i]).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getContext(), ActiveProductListActivity.class);
                                        intent.putExtra("activeId", active.id);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // Unused slots keep their space once at least three activities are shown
                                if (data.size() >= 3) {
                                    getView().findViewById(fActiveLayoutIds[i]).setVisibility(View.INVISIBLE);
                                } else {
                                    getView().findViewById(fActiveLayoutIds[i]).setVisibility(View.GONE);
                                }
                            }
                        }

                        // The hot section is only shown once this callback has laid out the slots.
                        mHotLayout.setVisibility(View.VISIBLE);
                    }
                });
        mModel.getBrands().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<List<ResponseBrand>>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(List<ResponseBrand> data) {
                        mIndexBrandAdapter.setData(data);
                    }
                });

        mIndexBrandAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<ResponseBrand>() {
            @Override
            public void onItemClick(int position, CommonViewHolder holder, ResponseBrand data) {
                Intent intent = new Intent(getContext(), BrandDetailActivity.class);
                intent.putExtra("brand", data);
                startActivity(intent);
            }
        });
        mCommonModel.getIndexTip().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<List<ResponseIndexTip>>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(List<ResponseIndexTip> data) {
                        // Each setText moves the switcher to its other view. After the loop, the
                        // last tip is showing and the second-to-last tip sits in the hidden view.
                        // For tips [a, b, c], c is shown and b is hidden, so rotation alternates c
                        // and b.
                        for (ResponseIndexTip tip : data) {
                            mSlogan.setText(tip.showData);
                        }
                        if (data.size() >= 2) {
                            // Timed rotation only starts when there are at least two tips.
                            nextSlogan();
                        }
                        if (data.size() <= 0) {
                            mSlogan.setVisibility(View.GONE);
                        } else {
                            mSlogan.setVisibility(View.VISIBLE);
                            if (data.size() == 1) {
                                // With a single tip, setCurrentText puts it on the shown view
                                // without animation.
                                mSlogan.setCurrentText(data.get(0).showData);
                            }
                        }
                    }
                });
        mModel.getActiveVoucher()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseVoucher>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(ResponseVoucher data) {
                        // Both activity values are stored for later use by the click handlers.
                        mVoucherActiveEndTime = data.activity.endTime;
                        mVoucherActivityId = data.activity.id;
                        ResponseVoucher.VoucherInfo info = data.voucherInfo;
                        // The whole voucher section is shown only when status equals 1.
                        mVoucherLayout.setVisibility(info.status == 1 ? View.VISIBLE : View.GONE);
                        // A voucher id of 0 hides that slot but keeps its space, so the remaining
                        // slots stay in place.
                        mVoucher1.setVisibility(info.voucher1 == 0 ? View.INVISIBLE : View.VISIBLE);
                        mVoucher2.setVisibility(info.voucher2 == 0 ? View.INVISIBLE : View.VISIBLE);
                        mVoucher3.setVisibility(info.voucher3 == 0 ? View.INVISIBLE : View.VISIBLE);
                        mVoucher4.setVisibility(info.voucher4 == 0 ? View.INVISIBLE : View.VISIBLE);
                        mVoucher5.setVisibility(info.voucher5 == 0 ? View.INVISIBLE : View.VISIBLE);
                        Glide.with(MainFragment.this).load(info.bgimg).into(mVoucherBg);
                        Glide.with(MainFragment.this).load(info.voucher1Img).into(mVoucher1);
                        Glide.with(MainFragment.this).load(info.voucher2Img).into(mVoucher2);
                        Glide.with(MainFragment.this).load(info.voucher3Img).into(mVoucher3);
                        Glide.with(MainFragment.this).load(info.voucher4Img).into(mVoucher4);
                        Glide.with(MainFragment.this).load(info.voucher5Img).into(mVoucher5);
                        // Attach each voucher to the view showing its book id
                        LongSparseArray<View> voucherId2View = new LongSparseArray<>();
                        // Keys are voucher book ids. If two slots share an id, the later put wins
                        // and only that slot's view gets the voucher.
                        voucherId2View.put(info.voucher1, mVoucher1);
                        voucherId2View.put(info.voucher2, mVoucher2);
                        voucherId2View.put(info.voucher3, mVoucher3);
                        voucherId2View.put(info.voucher4, mVoucher4);
                        voucherId2View.put(info.voucher5, mVoucher5);
                        // Vouchers whose book id matches no slot are skipped. Slots that receive
                        // no voucher keep a null tag, which the click handler reports with a
                        // message.
                        for (ResponseVoucher.Voucher voucher : data.vouchers) {
                            View view = voucherId2View.get(voucher.voucherBookId);
                            if (view != null) {
                                // The voucher is stored under the R.id.voucherLayout key;
                                // voucherClickListener reads it back with the same key.
                                view.setTag(R.id.voucherLayout, voucher);
                            }
                        }
                        mVoucherActive1.setVisibility(TextUtils.isEmpty(info.activity1) ? View.GONE : View.VISIBLE);
                        mVoucherActive2.setVisibility(TextUtils.isEmpty(info.activity2) ? View.GONE : View.VISIBLE);
                        // The activity strings are kept as the plain view tag and later passed as
                        // the ref argument to voucherActiveJump.
                        mVoucherActive1.setTag(info.activity1);
                        mVoucherActive2.setTag(info.activity2);
                    }
                });

        View.OnClickListener voucherClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag means the voucher response has not arrived yet or gave this slot no
                // matching voucher.
                ResponseVoucher.Voucher voucher = (ResponseVoucher.Voucher) v.getTag(R.id.voucherLayout);
                if (voucher == null) {
                    N.showLong("无该优惠券");
                } else {
                    // A guest is sent to login. A logged-in user claims the voucher with the
                    // stored activity id and the tapped voucher's book id.
                    if (!UserManager.getInstance().isLogin()) {
                        launcherActivity(LoginActivity.class);
                    } else {
                        requestGetVoucher(mVoucherActivityId, voucher.voucherBookId);
                    }
                }
            }
        };
        mVoucher1.setOnClickListener(voucherClickListener);
        mVoucher2.setOnClickListener(voucherClickListener);
        mVoucher3.setOnClickListener(voucherClickListener);
        mVoucher4.setOnClickListener(voucherClickListener);
        mVoucher5.setOnClickListener(voucherClickListener);
        View.OnClickListener voucherActiveClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check must come first, because voucherActiveJump reads the current
                // user's sessionId.
                if (!UserManager.getInstance().isLogin()) {
                    N.showLong("请先登录");
                } else {
                    voucherActiveJump((String) v.getTag());
                }
            }
        };
        mVoucherActive1.setOnClickListener(voucherActiveClickListener);
        mVoucherActive2.setOnClickListener(voucherActiveClickListener);
        // Passing true registers the listener; onDestroyView removes it with false.
        Unicorn.addUnreadCountChangeListener(mUnreadChangeListener, true);
        // Unlike the other requests, this one uses a plain Subscriber without getModuleLife(), and
        // errors are ignored silently. It is unsubscribed in onDestroyView.
        mPopupSubscription = mModel.getPopup().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<ResponseIndexPopup>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Result<ResponseIndexPopup> data) {
                        if (data != null) {
                            // The popup appears only for status 0 with a body, and not once the
                            // state is saved. It cannot be cancelled and is added under the tag
                            // "popup".
                            if (data.data != null && data.status == 0 && !isStateSaved()) {
                                // Shown non-cancelable under a fixed tag; isStateSaved is checked
                                // first because showing a dialog after state is saved is not
                                // allowed.
                                PopupDialog dialog = PopupDialog.getInstance(data.data);
                                dialog.setCancelable(false);
                                dialog.show(getFragmentManager(), "popup");
                            }
                        }
                    }
                });
    }

    /**
     * Each run shows the next slogan and schedules the next run 5000 ms later. The chain stops
     * when the fragment is detached or removing, or when the switcher field is null.
     */
    private void nextSlogan() {
        mSlogan.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDetached() || isRemoving() || mSlogan == null) {
                    return;
                }
                mSlogan.showNext();
                nextSlogan();
            }
        }, 5000);
    }

    /**
     * Opens the web view without a title; the URL carries the current user's sessionId and the ref
     * string unchanged, so it needs a logged-in user.
     */
    private void voucherActiveJump(String ref) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("showTitleText", false);
        intent.putExtra("URL", String.format(Locale.getDefault(), "%sm/user/appRedirect?sessionId=%s&ref=%s",
                "https://shop.example/",
                UserManager.getInstance().getUser().sessionId,
                ref));
        startActivity(intent);
    }

    /**
     * Uses a plain Observer that is not bound to getModuleLife(). A result code of 0 shows a
     * success message, any other code shows the server's message, and a stream error shows a fixed
     * failure message.
     */
    private void requestGetVoucher(long activityId, long voucherBookId) {
        mModel.receiveVoucher(activityId, voucherBookId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        N.showLong("获取优惠券异常");
                    }

                    @Override
                    public void onNext(Result result) {
                        if (result.code == 0) {
                            N.showLong("获取优惠券成功");
                        } else {
                            N.showLong(result.message);
                        }
                    }
                });
    }

    /**
     * When the given count is zero or less, it falls back to the first POP session's unread count.
     * The badge caps at 9 with a plus sign: 12 shows "9+", 3 shows "3", and 0 hides the badge.
     */
    private void checkMessageUnread(int unread) {
        if (unread <= 0) {
            List<Session> sessionList = POPManager.getSessionList();
            if (!sessionList.isEmpty()) {
                unread = sessionList.get(0).getUnreadCount();
            }
        }
        mMessageUnread.setText(String.format(Locale.getDefault(), "%s%s", unread > 9 ? 9 : unread, unread > 9 ? "+" : ""));
        mMessageUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void eLoginStatusChanged(EventUserLoginStateChanged e) {
        // The product sections, whose prices depend on login, are refreshed when login state
        // changes. Other sections keep their loaded data.
        mActiveProductAdapter.refresh();
        mLimitDiscountAdapter.refresh();
    }

    /**
     * Asks for camera permission. If granted, it opens the scanner with REQ_SCAN; if denied, it
     * shows a short explanation message.
     */
    @OnClick(R.id.qrcodeButton)
    public void onScanClicked() {
        mDelegate.getPermissionHelper()
                .requestPermission(this, new String[]{Manifest.permission.CAMERA},
                        new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getContext(), CaptureActivity.class);
                                startActivityForResult(intent, REQ_SCAN);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                N.showShort("请给予读取照相机权限用以扫码");
                            }
                        });
    }

    @OnClick(R.id.limitDiscountTitle)
    public void onLimitDiscountTitleClicked() {
        // Opens the same list screen used by the activity slots, but with the boolean extra spec
        // instead of an activeId.
        Intent intent = new Intent(getContext(), ActiveProductListActivity.class);
        intent.putExtra("spec", true);
        startActivity(intent);
    }

    @OnClick(R.id.toMessage)
    public void onToMessageClicked() {
        // A guest sees a login prompt and is sent to login; a logged-in user goes to the message
        // types screen.
        if (!UserManager.getInstance().isLogin()) {
            N.showLong("请先登录");
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            startActivity(new Intent(getContext(), MessageTypeActivity.class));
        }
    }

    @OnClick(R.id.shoppcar)
    public void onShopCarClicked() {
        // Switching to the cart is done by posting main tab index 2 rather than starting an
        // activity.
        EventBus.getDefault().post(new EventChangMainTab(2));
    }

    @OnClick(R.id.offlineShopLayout)
    public void onOfflineShopLayoutClicked() {
        launcherActivity(OfflineShopActivity.class);
    }

    @OnClick(R.id.brandLayout)
    public void onBrandLayoutClicked() {
        launcherActivity(BrandListActivity.class);
    }

    @OnClick(R.id.search)
    public void onSearchClicked() {
        launcherActivity(SearchActivity.class);
    }
    /**
     * The brand activity header opens the full brand activity list.
     */
    @OnClick(R.id.brandActivity)
    public void onAllBrandActivity(){
        launcherActivity(AllBrandActivity.class);
    }


    /**
     * Request code for the scanner, matched in onActivityResult.
     */
    public static final int REQ_SCAN = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the scan request is handled; the scanned text in
        // codedContent becomes the search keyword for the filtered product list.
        if (requestCode == REQ_SCAN && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("codedContent");
            Intent intent = new Intent(getContext(), FilteredProductActivity.class);
            intent.putExtra("keyword", result);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener registered in init.
        Unicorn.addUnreadCountChangeListener(mUnreadChangeListener, false);
        // Cancels the popup request so its callback cannot show a dialog after this view is gone.
        mPopupSubscription.unsubscribe();
    }
}
