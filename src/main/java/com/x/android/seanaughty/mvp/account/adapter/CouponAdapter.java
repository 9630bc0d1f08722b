/*
 * Shows the user's coupons as cards. When a shop id is given, it also lets the user pick coupons
 * for that shop's order. The constructor starts one request: the plain coupon list, or the
 * selectable list for the shop. The reply goes through superposition, which merges coupons from
 * the same voucher book into one card and keeps the merged copies in itemLists. binding draws each
 * card and wires the tap, add and remove handlers. These change the shared selected and
 * localSelectNum fields on the items and redraw the list. getSelectCoupon reads the current picks
 * back from those fields.
 */
package com.x.android.seanaughty.mvp.account.adapter;

import android.graphics.Color;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.ModuleLife;
import com.x.android.seanaughty.bean.RequestGetSelectCoupon;
import com.x.android.seanaughty.bean.SelectedVouchers;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseCoupon;
import com.x.android.seanaughty.bean.response.ResponseShopCar;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.callback.CouponCallback;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;
import com.x.android.seanaughty.util.Logger;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.TimeUtil;
import com.x.android.seanaughty.util.Utils;
import com.x.android.seanaughty.widget.TriangleTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.item_coupon) public class CouponAdapter extends BaseRecyAdapter<ResponseCoupon> {

    /**
     * Quantities already chosen per voucher book, keyed by the book id as a decimal string.
     * superposition copies each quantity into the first coupon of its book as localSelectNum.
     */
    private Map<String, ResponseShopCar.Shop.VoucherBookInfo> voucherBookInfo;
    /**
     * True only when a shop id was passed in. Only then are selection colours, stacking counters
     * and the price-gap note shown, and only then do taps change the selection.
     */
    private boolean isCanSelect;
    /**
     * Inserted at index 0 of the reply when the reply arrives. setPostageCoupon must be called
     * before the request completes, or this coupon never appears.
     */
    private ResponseCoupon mPostageCoupon;
    private CouponCallback callback;
    /**
     * Maps each voucher book id to every coupon of that book, merged copies included. It stays
     * null until the first reply has gone through superposition.
     */
    private HashMap<Long, List<ResponseCoupon>> itemLists;

    public CouponAdapter() {
        // A null shop id turns selection off, so the null selectedVouchers list is never read.
        this(null, null, null, null);
    }

    private List<ResponseCoupon> totalList;

    /**
     * When currShopId is non-empty, selectedVouchers must be non-null, since it is iterated to
     * collect the chosen voucher ids.
     */
    public CouponAdapter(String currShopId, List<SelectedVouchers> selectedVouchers, Map<String, ResponseShopCar.Shop.VoucherBookInfo> voucherBookInfo, ModuleLife life) {
        this.voucherBookInfo = voucherBookInfo == null ? new HashMap<>() : voucherBookInfo;
        isCanSelect = !TextUtils.isEmpty(currShopId);
        UserInterface userInterface = new InterfaceManager().getUserModel();
        Observable<Result<List<ResponseCoupon>>> observable = userInterface.getCouponList();
        if (isCanSelect) {
            // Only entries with a non-empty voucherId go into the id list. The full
            // selectedVouchers list is still sent alongside it.
            List<String> selectIds = new ArrayList<>();
            for (int j = 0; j < selectedVouchers.size(); j++) {
                SelectedVouchers sv = selectedVouchers.get(j);
                if (!TextUtils.isEmpty(sv.voucherId)) {
                    selectIds.add(sv.voucherId);
                }
            }
            observable = userInterface.getSelectCouponList(
                    new RequestGetSelectCoupon(UserManager.getInstance().getUser().id, currShopId, selectIds, selectedVouchers));
        }

        // Handled on the main thread, because the callback replaces the adapter data. The life
        // object ties the subscription to its owner's lifecycle.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new DataObserver<List<ResponseCoupon>>(life) {
            @Override protected void onDataCallback(List<ResponseCoupon> responseCoupons) {
                if (mPostageCoupon != null) {
                    // Lets a lone postage coupon still be shown when the server returns no list.
                    if (responseCoupons == null) responseCoupons = new ArrayList<>();
                    responseCoupons.add(0, mPostageCoupon);
                }
                setData(superposition(responseCoupons));
            }
        });
    }


    @Override public void binding(int position, ResponseCoupon data, CommonViewHolder holder) {
        holder.setVisibility(R.id.selected, data.selected == 1 ? View.VISIBLE : View.GONE);
        // The badge shows how many coupons were merged into this card, so it is hidden for a
        // single coupon.
        holder.setVisibility(R.id.count, data.count > 1 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.count, Integer.toString(data.count));
        if (isCanSelect) {
            ((TriangleTextView) holder.getView(R.id.count)).setTraBackground(
                    mContext.getResources().getColor(data.isValid == 1 ? R.color.transparentWhite : R.color.textAssist));
            ((TriangleTextView) holder.getView(R.id.count)).setTextColor(
                    data.isValid == 1 ? Color.parseColor("#EC617A") : mContext.getResources().getColor(R.color.textAccent));
            ((TextView) holder.getView(R.id.superFlag)).setTextColor(
                    mContext.getResources().getColor(data.isValid == 1 ? R.color.colorPrimary : R.color.textAssist));
        }

        holder.setText(R.id.value, String.format(Locale.getDefault(), "$%s", data.firstAmount));

        String superSuffix = data.canSuper() ? "【可叠加】" : "";
        // A minimum of zero or less means the coupon has no spending threshold. The stacking
        // suffix is appended in both branches.
        if (data.minProductAmount <= 0) holder.setText(R.id.threshold, "【无金额门槛】" + superSuffix);
        else holder.setText(R.id.threshold,
                String.format(Locale.getDefault(), "【满NZD $%s立减】%s", data.firstMinProductAmount, superSuffix));

        String scope = getScope(data.shopName, data.brandName, data.productName);
        // 5 is the length of the label "适用范围：". scope.length() + 9 is the length of the whole
        // formatted string: the label, "仅限", the scope and "使用". So the pair spans everything
        // after the label; a 3-character scope gives 5 and 12.
        holder.setText(R.id.scope, Utils.getTextSomeOtherColor(5, scope.length() + 9, String.format(Locale.getDefault(), "适用范围：仅限%s使用", scope),
                mContext.getResources().getColor(R.color.textAssist)));
        // Times are in seconds and are scaled by 1000 for Date. An endTime of 0 means no expiry. A
        // startTime of 0 drops the start date, so only the end date is shown.
        if (data.isPostage) holder.setText(R.id.limitDate, "有效日期：包邮活动时间内");
        else if (data.endTime == 0) holder.setText(R.id.limitDate, "有效日期：【无时间限制】");
        else
            holder.setText(R.id.limitDate, String.format(Locale.getDefault(), "有效日期：%s %s到期",
                    data.startTime > 0 ? TimeUtil.dateToString(new Date(data.startTime * 1000), "yyyy.MM.dd") + "-" : "",
                    TimeUtil.dateToString(new Date(data.endTime * 1000), "yyyy.MM.dd")));
        View topBg = holder.getView(R.id.topBg);
        LinearLayout item_addremove_ll = holder.getView(R.id.item_addremove_ll);
        Button item_remove_count = holder.getView(R.id.item_remove_count);
        Button item_current_count = holder.getView(R.id.item_current_count);
        Button item_add_count = holder.getView(R.id.item_add_count);
        TextView item_chajia_tv = holder.getView(R.id.item_chajia_tv);
        // Three card styles when selecting. A postage coupon gets a blue header with no counter. A
        // valid coupon gets a pink header, with a counter only when it is selected, stackable and
        // maxNum > 1. An invalid coupon gets a grey header and the price-gap note.
        if (isCanSelect) {
            if (data.isPostage) {
                item_addremove_ll.setVisibility(View.GONE);
                topBg.setBackgroundColor(Color.parseColor("#0EA4EA"));
                item_chajia_tv.setVisibility(View.GONE);
            } else {
                Logger.e("data.isValid:" + data.isValid + ",maxNum:" + data.maxNum);
                item_chajia_tv.setVisibility(View.GONE);
                if (data.isValid == 1) {
                    topBg.setBackgroundColor(Color.parseColor("#EC617A"));
                    if (data.selected == 1 && data.canSuper() && data.maxNum > 1) {
                        item_addremove_ll.setVisibility(View.VISIBLE);
                        item_current_count.setText(data.localSelectNum + "");
                        // The count is read back from the counter's text. For example, with maxNum
                        // 3, a count of 2 becomes 3, and a count of 3 shows the "at most 3" toast
                        // instead.
                        item_add_count.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                int count = Integer.valueOf(item_current_count.getText().toString());
                                Logger.e("add_click_maxNum:" + data.maxNum);
                                if (count == data.maxNum) {
                                    N.showShort("最多选择" + data.maxNum + "张");
                                } else {
                                    if (count + 1 <= data.maxNum) {
                                        item_current_count.setText((count + 1) + "");
                                        data.localSelectNum = count + 1;
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                        item_remove_count.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                int count = Integer.valueOf(item_current_count.getText().toString());
                                Logger.e("减一个:" + count);
                                // Only reachable while the coupon is selected, because the counter
                                // is shown only then. Going from 1 to 0 therefore deselects the
                                // card. The stored quantity is reset to 1 for the next time it is
                                // picked.
                                if (count - 1 == 0) {
                                    item_current_count.setText((count - 1) + "");
                                    data.localSelectNum = 1;
                                    List<ResponseCoupon> selectedCoupon = getSelectCoupon();
                                    if (data.selected != 1 && !data.canSuper()) {
                                        for (ResponseCoupon coupon : selectedCoupon) {
                                            if (!coupon.canSuper()) coupon.selected = 0;
                                        }
                                    }
                                    data.selected = data.selected == 1 ? 0 : 1;
                                } else {
                                    // Above 1, the card stays selected and the callback receives
                                    // every coupon of this voucher book, merged copies included,
                                    // before the count drops by one.
                                    List<ResponseCoupon> itemCoupons = getItemLists().get(data.voucherBookId);
                                    if (callback != null && itemCoupons != null && itemCoupons.size() > 0) {
                                        callback.removeCoupon(itemCoupons);
                                    }
                                    item_current_count.setText(count - 1 > 0 ? (count - 1) + "" : 0 + "");
                                    data.localSelectNum = count - 1 > 0 ? count - 1 : 0;
                                }
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        // Clears the listeners so a recycled view does not keep the handlers of a
                        // card bound earlier.
                        item_remove_count.setOnClickListener(null);
                        item_add_count.setOnClickListener(null);
                        item_addremove_ll.setVisibility(View.GONE);
                    }
                } else {
                    Logger.e("差价data.priceSpread:" + data.priceSpread);
                    item_addremove_ll.setVisibility(View.GONE);
                    item_chajia_tv.setVisibility(View.VISIBLE);
                    // Tells the user how much more the order needs before this coupon can be used.
                    item_chajia_tv.setText(String.format(Locale.getDefault(), "差NZD $%s可用该券", data.priceSpread));
                    item_remove_count.setOnClickListener(null);
                    item_add_count.setOnClickListener(null);
                    topBg.setBackgroundColor(Color.parseColor("#999999"));
                }
            }
        } else {
            item_addremove_ll.setVisibility(View.GONE);
            item_chajia_tv.setVisibility(View.GONE);
            item_remove_count.setOnClickListener(null);
            item_add_count.setOnClickListener(null);
            topBg.setBackgroundColor(data.isPostage ? Color.parseColor("#0EA4EA") : Color.parseColor("#EC617A"));
        }


        holder.setText(R.id.description, String.format(Locale.getDefault(), "其他说明：%s", data.description));

        holder.setVisibility(R.id.superFlag, data.canSuper() ? View.VISIBLE : View.GONE);

        // Taps only act when selecting and on a valid coupon. Selecting a non-stackable coupon
        // first deselects every other selected non-stackable one, so at most one of them stays
        // picked. Stackable picks are left alone.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (isCanSelect && data.isValid == 1) {
                    List<ResponseCoupon> selectedCoupon = getSelectCoupon();
                    Logger.e("选择的数量:" + data.localSelectNum);
                    if (data.selected != 1 && !data.canSuper()) {
                        for (ResponseCoupon coupon : selectedCoupon) {
                            if (!coupon.canSuper()) coupon.selected = 0;
                        }
                    }
                    data.selected = data.selected == 1 ? 0 : 1;
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Scans the displayed list, so merged copies held only in itemLists are never returned.
     */
    public List<ResponseCoupon> getSelectCoupon() {
        List<ResponseCoupon> selectedCoupon = new ArrayList<>();
        for (ResponseCoupon coupon : mData) {
            if (coupon.selected == 1) selectedCoupon.add(coupon);
        }

        return selectedCoupon;
    }

    /**
     * Joins shop, brand and product names with "、", skipping null lists, then drops the trailing
     * separator. For example, ["A"], null and ["B"] give "A、B". It returns an empty string when
     * there are no names.
     */
    private String getScope(List<String> shopName, List<String> brandName, List<String> productName) {
        StringBuilder sb = new StringBuilder();
        if (shopName != null) {
            for (String name : shopName) {
                sb.append(name).append("、");
            }
        }
        if (brandName != null) {
            for (String name : brandName) {
                sb.append(name).append("、");
            }
        }
        if (productName != null) {
            for (String name : productName) {
                sb.append(name).append("、");
            }
        }

        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public HashMap<Long, List<ResponseCoupon>> getItemLists() {
        return itemLists;
    }

    // 同一券册只保留第一张券并累计数量，其余的按券册分组记录后移出列表
    private List<ResponseCoupon> superposition(List<ResponseCoupon> list) {
        // Mutates and returns the same list object, which totalList also keeps.
        totalList = list;
        itemLists = new HashMap<>();
        List<ResponseCoupon> needDelList = new ArrayList<>();
        LongSparseArray<ResponseCoupon> map = new LongSparseArray<>();
        for (ResponseCoupon coupon : list) {
            Logger.e("差价data.priceSpread111:" + coupon.priceSpread);
            ResponseCoupon firstCoupon = map.get(coupon.voucherBookId);
            // The first coupon seen for a book becomes the card and takes the preset quantity.
            // Each later one raises that card's count and is queued for removal. For example,
            // books 7, 7, 9 leave two cards, book 7's count is raised once, and itemLists is {7:
            // [both], 9: [one]}.
            if (firstCoupon == null) {
                if (voucherBookInfo != null) Logger.e("voucherBookInfo.containsKey:" + voucherBookInfo.containsKey(coupon.voucherBookId + ""));
                if (voucherBookInfo != null && voucherBookInfo.containsKey(coupon.voucherBookId + "")) {
                    coupon.localSelectNum = voucherBookInfo.get(coupon.voucherBookId + "").quantity;
                }
                map.append(coupon.voucherBookId, coupon);
            } else {
                firstCoupon.count++;
                needDelList.add(coupon);
            }
            // Every coupon, the first included, is recorded in its book's group, so the remove
            // callback can pass the whole group.
            if (itemLists.containsKey(coupon.voucherBookId)) {
                itemLists.get(coupon.voucherBookId).add(coupon);
            } else {
                List<ResponseCoupon> currentVoucherBookIdList = new ArrayList<>();
                currentVoucherBookIdList.add(coupon);
                itemLists.put(coupon.voucherBookId, currentVoucherBookIdList);
            }
        }
        list.removeAll(needDelList);
        return list;
    }

    public void setPostageCoupon(ResponseCoupon coupon) {
        mPostageCoupon = coupon;
    }

    public void setCallback(CouponCallback callback) {
        this.callback = callback;
    }
}
