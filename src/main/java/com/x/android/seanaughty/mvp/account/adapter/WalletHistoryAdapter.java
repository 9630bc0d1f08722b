/*
 * Pages one type of the user's wallet history from the user interface's getWallet request and
 * binds each balance change. Each row shows the order number and change type as its title, the
 * change date and the amount. Recharge and order-refund amounts get a plus sign.
 */
package com.x.android.seanaughty.mvp.account.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.response.ResponseWallet;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.SingleAdapterForRecycler;
import com.x.android.seanaughty.util.TimeUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;

@ContentView(R.layout.item_wallet_history)
public class WalletHistoryAdapter extends SingleAdapterForRecycler<ResponseWallet.MoneyHistory, Result<ResponseWallet>> {

  private String mType;
  private UserInterface mUserModel = new InterfaceManager().getUserModel();

  /**
   * The type goes into every page request, and refresh() loads the first page at construction.
   */
  public WalletHistoryAdapter(String type) {
    super(-1, false);
    mType = type;
    refresh();
  }

  @Override
  public void binding(int position, ResponseWallet.MoneyHistory data, CommonViewHolder holder) {
    // A null order number becomes empty, and the type follows it with no separator.
    holder.setText(R.id.title, String.format(Locale.getDefault(), "%s%s", data.orderNumber == null ? "" : data.orderNumber, data.type));
    // changeTime is in seconds, hence the 1000L scaling to milliseconds for Date.
    holder.setText(R.id.date, TimeUtil.dateToString(new Date(data.changeTime * 1000L), "yyyy年MM月dd日 kk:mm:ss"));
    // Only the recharge and order-refund types get "+"; other amounts show as the server sends
    // them.
    holder.setText(R.id.coinCount, String.format(Locale.getDefault(), "%s%s", TextUtils.equals("充值", data.type) || TextUtils.equals("订单退款", data.type)
                                                                              ? "+" : "", data.amountChanged));
  }

  @Nullable @Override public List<ResponseWallet.MoneyHistory> translate(Result<ResponseWallet> result) {
    // The page's list is unwrapped from the result's wallet snapshot rows.
    return result.data.walletSnapshot.rows;
  }

  @Override public Observable<Result<ResponseWallet>> genDataRequest(boolean isRefresh, int page) {
    // The page comes from the base class's mCurrPage and page size mPerCount, together with this
    // adapter's type.
    return mUserModel.getWallet(mCurrPage, mPerCount, mType);
  }
}
