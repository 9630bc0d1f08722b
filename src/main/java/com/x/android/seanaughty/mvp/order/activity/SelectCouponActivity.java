/*
 * Lets the user pick coupons for one shop's order and sends the choice to the server. init reads
 * the shop id, the current selected-voucher list, the voucher-book map and an optional postage
 * coupon from the intent. It hands them to a CouponAdapter and registers this activity as the
 * adapter's CouponCallback, so removeCoupon can edit the same list. commit merges the adapter's
 * selection into mSelectedVouchers and sets this shop's discount type. It then submits a
 * RequestSelectCoupon, broadcasts the returned cart with EventShopCarDataChanged and finishes.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.CouponDiscountType;
import com.x.android.seanaughty.bean.RequestSelectCoupon;
import com.x.android.seanaughty.bean.SelectedVouchers;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventShopCarDataChanged;
import com.x.android.seanaughty.bean.response.ResponseCoupon;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.callback.CouponCallback;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.OrderInterface;
import com.x.android.seanaughty.mvp.account.adapter.CouponAdapter;
import com.x.android.seanaughty.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 优惠券选择
 */
@ContentView(R.layout.act_use_coupon)
public class SelectCouponActivity extends TitleBarActivity implements CouponCallback {


    /**
     * Intent extra keys; callers fill them before starting this activity, and commit reads the
     * shop name and discount-type list again at submit time.
     */
    public static final String ARG_LIST_SER_SELECT_VOUCHERS = "vouchers";
    public static final String ARG_STR_SHOP_ID = "shopId";
    public static final String ARG_SER_POSTAGE_COUPON = "postageCoupon";
    public static final String ARG_STR_SHOP_NAME = "shopName";
    public static final String ARG_LIST_SER_COUPON_DISCOUNT_TYPE = "couponDiscountType";
    public static final String VoucherBookInfo = "VoucherBookInfo";

    /**
     * Stamped onto every SelectedVouchers entry this screen creates, and used to find this shop's
     * CouponDiscountType.
     */
    String mShopId;
    @BindView(R.id.list)
    RecyclerView mList;

    CouponAdapter mCouponAdapter;
    OrderInterface mOrderModel = new InterfaceManager().getOrderModel();
    /**
     * Shared by reference with the adapter and mutated in place by commit and removeCoupon; it
     * becomes the voucher list of the request, so it must be non-null by the time commit runs.
     */
    List<SelectedVouchers> mSelectedVouchers;
    /**
     * Voucher-book details keyed by string, passed straight to the adapter.
     */
    Map<String, ResponseShopCar.Shop.VoucherBookInfo> voucherBookInfo;

    @Override
    public void init() {
        mShopId = getIntent().getStringExtra(ARG_STR_SHOP_ID);
        mSelectedVouchers = (List<SelectedVouchers>) getIntent()
                .getSerializableExtra(ARG_LIST_SER_SELECT_VOUCHERS);
        // Optional extra; null is tolerated here and passed on to the adapter as is.
        voucherBookInfo = (Map<String, ResponseShopCar.Shop.VoucherBookInfo>) getIntent().getSerializableExtra(VoucherBookInfo);
        if (voucherBookInfo != null) {
            Logger.e("voucherBookInfo:" + voucherBookInfo.toString());
        }
        mList.setAdapter(mCouponAdapter = new CouponAdapter(mShopId, mSelectedVouchers, voucherBookInfo, getModuleLife()));

        mCouponAdapter.setCallback(this);

        // A postage coupon is optional and is only pushed into the adapter when present.
        ResponseCoupon postageCoupon = (ResponseCoupon) getIntent()
                .getSerializableExtra(ARG_SER_POSTAGE_COUPON);

        if(postageCoupon!=null){
            mCouponAdapter.setPostageCoupon(postageCoupon);
        }
    }

    @OnClick(R.id.view1)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.textView2)
    public void commit() {
        // The loading indicator is dismissed in onCompleted of the request below.
        loading();
        String shopName = getIntent().getStringExtra(ARG_STR_SHOP_NAME);
        // Must be non-null: it is iterated below and sent whole in the request.
        List<CouponDiscountType> couponDiscountTypeList = (List<CouponDiscountType>)
                getIntent().getSerializableExtra(ARG_LIST_SER_COUPON_DISCOUNT_TYPE);
        List<ResponseCoupon> coupons = mCouponAdapter.getData();
        // Records every coupon the adapter shows, by id string, with whether it is selected, so
        // the removal pass can tell an explicitly deselected voucher from one this screen never
        // listed.
        Map<String, Boolean> couponIdToIsSelected = new HashMap<>();

        Logger.e("mSelectedVouchers.size1:" + mSelectedVouchers.size());
        for (int i = 0; i < mSelectedVouchers.size(); i++) {
            Logger.e("mSelectedVouchers.size1_id:" + mSelectedVouchers.get(i).voucherId);
        }

        // New voucher ids are gathered here and appended after the loop, so the duplicate checks
        // inside the loop compare only against the list as it was on entry.
        List<SelectedVouchers> currentSelect = new ArrayList<>();
        for (ResponseCoupon coupon : coupons) {
            couponIdToIsSelected.put(Long.toString(coupon.id), coupon.selected == 1);

            if (coupon.selected == 1) {

                Logger.e((coupon.shopId == null) + "<<coupon.shopId");

                // Stackable coupon: the first localSelectNum child vouchers of its book (item
                // lists keyed by voucherBookId) are taken. For example, selectNum 2 with a book of
                // 3 children adds children 0 and 1. If selectNum exceeds the book size, nothing is
                // added.
                if (coupon.canSuper()) {
                    Logger.e("可叠加");
                    // A stackable coupon without shopId or shopName adds nothing.
                    if (coupon.shopId != null && coupon.shopName != null) {

                        int selectNum = coupon.localSelectNum;
                        List<ResponseCoupon> book = mCouponAdapter.getItemLists().get(coupon.voucherBookId);
                        Logger.e("每个选择了:" + selectNum + ",size:" + (book == null ? 0 : book.size()));


                        if (mCouponAdapter.getItemLists() != null && mCouponAdapter.getItemLists().containsKey(coupon.voucherBookId)
                                && selectNum <= mCouponAdapter.getItemLists().get(coupon.voucherBookId).size()) {

                            for (int i = 0; i < selectNum; i++) {
                                ResponseCoupon childCoupon =
                                        mCouponAdapter.getItemLists().get(coupon.voucherBookId).get(i);

                                Logger.e("未验证childId:" + childCoupon.id);

                                // Skips ids already stored, so reopening the screen does not
                                // duplicate a voucher.
                                if (!checkVoucherId(mSelectedVouchers, Long.toString(childCoupon.id))) {
                                    // Entries take this screen's shop id and intent shop name, not
                                    // the coupon's own fields.
                                    currentSelect.add(new SelectedVouchers(mShopId, shopName, Long.toString(childCoupon.id)));
                                    Logger.e(mShopId + "," + shopName + "," + i + ",childId:" + childCoupon.id + ",可叠加childCoupon:" + childCoupon.toString());
                                }
                            }

                        }

                    }


                } else {

                    // Non-stackable, non-postage coupon: only the first child of its book is used,
                    // and an empty or missing book adds nothing.
                    if (!coupon.isPostage) {
                        Logger.e("不可叠加红色");

                        if (mCouponAdapter.getItemLists() != null && mCouponAdapter.getItemLists().containsKey(coupon.voucherBookId)
                                && mCouponAdapter.getItemLists().get(coupon.voucherBookId).size() > 0) {
                            ResponseCoupon childCoupon =
                                    mCouponAdapter.getItemLists().get(coupon.voucherBookId).get(0);

                            if (!checkVoucherId(mSelectedVouchers, Long.toString(childCoupon.id))) {
                                currentSelect.add(new SelectedVouchers(mShopId, shopName, Long.toString(childCoupon.id)));
                                Logger.e("不可叠加childCoupon:" + childCoupon.toString());
                            }

                        }

                    } else {

                        // A postage coupon is submitted under its own id rather than a book
                        // child's.
                        if (!checkVoucherId(mSelectedVouchers, Long.toString(coupon.id))) {
                            Logger.e("蓝色选中_couponid:" + coupon.id + ",shopid !=null:" + (coupon.shopId != null)
                                    + ",shopName != null :" + (coupon.shopName != null));
                            currentSelect.add(new SelectedVouchers(mShopId, shopName, Long.toString(coupon.id)));
                        }
                    }


                }


            }

        }

        if (currentSelect.size() > 0) {
            for (int i = 0; i < currentSelect.size(); i++) {
                Logger.e("选中的id:" + currentSelect.get(i).voucherId);
            }
            mSelectedVouchers.addAll(currentSelect);
        }

        // Removal pass: a stored entry is dropped only if its voucherId equals an adapter coupon
        // whose selected is not 1. For example, stored "12" with adapter coupon 12 at selected 0
        // is removed. Ids absent from the adapter list, such as book children, stay.
        List<SelectedVouchers> needDelList = new ArrayList<>();
        for (SelectedVouchers sv : mSelectedVouchers) {
            if (couponIdToIsSelected.containsKey(sv.voucherId)) {
                if (!couponIdToIsSelected.get(sv.voucherId)) {
                    needDelList.add(sv);
                }
            }
        }
        mSelectedVouchers.removeAll(needDelList);

        // When nothing remains, a placeholder with a null voucherId is sent so the request still
        // names this shop.
        if (mSelectedVouchers.isEmpty()) {
            mSelectedVouchers.add(new SelectedVouchers(mShopId, shopName, null));
        }

        // Only a matching entry from couponDiscountTypeList travels in the request; this fresh
        // object keeps the assignment below from hitting null when no shop id matches.
        CouponDiscountType currDiscountType = new CouponDiscountType();

        for (CouponDiscountType discountType : couponDiscountTypeList) {
            if (TextUtils.equals(discountType.shopId, mShopId)) {
                currDiscountType = discountType;
                break;
            }
        }

        // discountType becomes 2 when the first selected coupon is a postage coupon marked
        // selected, otherwise 1. For example, a lone selected postage coupon gives 2, and a list
        // with no selected coupons gives 1.
        List<ResponseCoupon> selectedCoupon = mCouponAdapter.getSelectCoupon();
        currDiscountType.discountType = (!selectedCoupon.isEmpty() &&
                selectedCoupon.get(0).isPostage && selectedCoupon.get(0).selected == 1) ? 2 : 1;

        Logger.e("mSelectedVouchers.size4:" + mSelectedVouchers.size());

        for (int i = 0; i < mSelectedVouchers.size(); i++) {
            Logger.e("commit_mSelectedVouchers:" + mSelectedVouchers.get(i).voucherId);
        }


        // Requires a logged-in user, since the user id is read directly.
        RequestSelectCoupon requestSelectCoupon = new RequestSelectCoupon(
                UserManager.getInstance().getUser().id, couponDiscountTypeList, mSelectedVouchers);

        // The result is delivered on the main thread because the callback posts an event and
        // finishes the activity.
        mOrderModel.selectCoupon(requestSelectCoupon)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<ResponseShopCar>(getModuleLife()) {
                    @Override
                    protected void onDataCallback(ResponseShopCar responseShopCar) {
                        // Subscribers rebuild the cart from the server response; the screen closes
                        // only after success.
                        EventBus.getDefault().post(new EventShopCarDataChanged(responseShopCar));
                        finish();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                    }
                });

    }

    /**
     * Adapter callback: drops every stored entry whose voucherId equals a given coupon's id
     * rendered as a string, comparing each coupon against the whole list.
     */
    @Override
    public void removeCoupon(List<ResponseCoupon> coupon) {

        Logger.e("减掉id:" + coupon.size());

        // Tolerates a callback arriving while the list is null.
        if (mSelectedVouchers != null) {
            for (int i = 0; i < coupon.size(); i++) {
                for (int j = 0; j < mSelectedVouchers.size(); j++) {
                    if (("" + coupon.get(i).id).equals(mSelectedVouchers.get(j).voucherId)) {
                        mSelectedVouchers.remove(j);
                        Logger.e("删除优惠券");
                    }
                }
            }
        }
    }

    /**
     * Checks for an exact string match on voucherId, scanning the whole list each call. The
     * placeholder entry's null voucherId matches no id.
     */
    private boolean checkVoucherId(List<SelectedVouchers> list, String id) {

        for (int i = 0; i < list.size(); i++) {

            if (id.equals(list.get(i).voucherId)) {
                return true;
            }
        }

        return false;
    }

}
