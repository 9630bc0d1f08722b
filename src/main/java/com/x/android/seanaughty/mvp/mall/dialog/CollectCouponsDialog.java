/*
 * Shows a dialog with two voucher lists built on RecyclerViews: rv_klq is bound to vouchersList,
 * and each of its rows can send a receive request, while rv_ylq is bound to receivedVouchersList
 * and shows a count for each row. The constructor only stores the lists. Views and adapters are
 * created in onCreate, which Dialog runs on the first show, and show then stretches the window
 * along the bottom of the screen. Both adapters read the dialog's list fields when they bind, so
 * setData refills those same list objects and then notifies both adapters. A tap on a rv_klq row
 * calls requestGetVoucher, which posts CollectCouponsEvent to the default EventBus when the result
 * code is 0 and otherwise shows the server's message.
 */
package com.x.android.seanaughty.mvp.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.bean.response.ResponseGoodsDetail;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.IndexInterface;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.MallInterface;
import com.x.android.seanaughty.util.N;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class CollectCouponsDialog extends Dialog {

    private RecyclerView rv_klq;
    private RecyclerView rv_ylq;
    private Context context;
    private TextView tv_klq;
    private TextView tv_ylq;
    private ImageView img_close;
    private MyAdapterKe myAdapterKe;
    private MyAdapterYi myAdapterYi;
    private int id;
    /**
     * These are stored by reference, not copied. setData clears and refills these same objects, so
     * the caller's lists change too, and each adapter reads them at bind time.
     */
    private List<ResponseGoodsDetail.Vouchers> vouchersList;
    private List<ResponseGoodsDetail.ReceivedVouchers> receivedVouchersList;
    /**
     * Created when the dialog object is constructed and used by requestGetVoucher for the receive
     * call.
     */
    private IndexInterface mModel = new InterfaceManager().getIndexModel();

    /**
     * Only stores the arguments, because no views exist until onCreate. Both lists must be
     * non-null, since getItemCount reads their size.
     */
    public CollectCouponsDialog( @NonNull Context context, int themeResId, List<ResponseGoodsDetail
            .Vouchers> vouchersList, List<ResponseGoodsDetail.ReceivedVouchers> received, int id) {
        super(context, themeResId);
        this.context = context;
        this.vouchersList = vouchersList;
        this.receivedVouchersList = received;
        this.id = id;

    }

    private MallInterface mMallModel = new InterfaceManager().getMallInterface();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_collect_coupon);
        rv_klq = findViewById(R.id.rv_klq);
        rv_ylq = findViewById(R.id.rv_ylq);
        img_close = findViewById(R.id.img_close);
        tv_klq = findViewById(R.id.tv_kelingquan);
        tv_ylq = findViewById(R.id.tv_yilingquan);

        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager klqLayoutManager = new LinearLayoutManager(context);
        rv_klq.setLayoutManager(klqLayoutManager);
        myAdapterKe = new MyAdapterKe();
        rv_klq.setAdapter(myAdapterKe);


        LinearLayoutManager ylqLayoutManager = new LinearLayoutManager(context);
        rv_ylq.setLayoutManager(ylqLayoutManager);
        myAdapterYi = new MyAdapterYi();
        rv_ylq.setAdapter(myAdapterYi);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // super.show() runs first because on the first call it triggers onCreate. The attribute
        // object is then edited and passed back through setAttributes so the window applies the
        // changes.
        super.show();
        //设置窗口大小及位置
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM; //底部显示
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;  //充满屏幕
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置dialoglayout中左右距离屏幕边缘的距离
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(layoutParams);
    }

    private void requestGetVoucher(long activityId, long voucherBookId) {
        // observeOn moves the callbacks onto the main thread, because they show messages.
        mModel.receiveVoucher(activityId, voucherBookId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable t) {
                N.showLong("获取优惠券异常");
            }

            @Override
            public void onNext(Result result) {
                // Code 0 is the only success value, and any other code shows result.message. The
                // dialog's own lists are not changed here; they stay as they are until setData is
                // called.
                if (result.code == 0) {
                    N.showLong("获取优惠券成功");
                    EventBus.getDefault().post(new CollectCouponsEvent());
                } else {
                    N.showLong(result.message);
                }
            }
        });
    }


    /**
     * Must be called only after onCreate, because the adapters are created there and are null
     * before it. Clearing and then adding keeps the same list instances the adapters read, so
     * notifyDataSetChanged redraws both lists. For example, 3 vouchers and 1 received voucher give
     * 3 rows and 1 row.
     */
    public void setData(List<ResponseGoodsDetail.Vouchers> vouchers, List<ResponseGoodsDetail
            .ReceivedVouchers> received) {
        Log.e("sjl", "获取到数据");
        vouchersList.clear();
        vouchersList.addAll(vouchers);
        receivedVouchersList.clear();
        receivedVouchersList.addAll(received);
        myAdapterKe.notifyDataSetChanged();
        myAdapterYi.notifyDataSetChanged();
    }

    class MyAdapterKe extends RecyclerView.Adapter<ViewHolderKe> {

        @NonNull
        @Override
        public ViewHolderKe onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the layout params of the item root are not resolved
            // against the RecyclerView.
            View view = View.inflate(parent.getContext(), R.layout.item_collect_coupons_diaog,
                    null);
            return new ViewHolderKe(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolderKe holder, int position) {
            // Every row gets the same fixed label; only the background image differs from one
            // voucher to the next.
            holder.tv_flag.setText("立即领取");
            Glide.with(context).load(vouchersList.get(position).mBackImg).into(holder.img_bg);
            Log.e("sjl", "背景图：" + vouchersList.get(position).mBackImg);
            // A new listener is set on each bind and replaces the one left from the holder's
            // previous row, so a tap sends this row's activityId and voucherBookId.
            holder.tv_flag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestGetVoucher(vouchersList.get(position).activityId, vouchersList.get
                            (position).voucherBookId);
                }
            });
        }

        @Override
        public int getItemCount() {
            return vouchersList.size();
        }
    }

    /**
     * Uses ViewHolderKe and the same item layout as MyAdapterKe; only the data source and the
     * label differ.
     */
    class MyAdapterYi extends RecyclerView.Adapter<ViewHolderKe> {

        @NonNull
        @Override
        public ViewHolderKe onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_collect_coupons_diaog,
                    null);
            return new ViewHolderKe(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolderKe holder, int position) {
            // The label is "x" followed by the count, so a count of 3 shows x3.
            holder.tv_flag.setText("x" + receivedVouchersList.get(position).count);
            Glide.with(context).load(receivedVouchersList.get(position).mBackImg).into(holder
                    .img_bg);

            holder.tv_flag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }

        @Override
        public int getItemCount() {
            return receivedVouchersList.size();
        }
    }

    /**
     * Shared by both adapters. tv_flag serves both as the row's label and as its tap target.
     */
    class ViewHolderKe extends RecyclerView.ViewHolder {
        private final ImageView img_bg;
        private final TextView tv_flag;

        public ViewHolderKe(View itemView) {
            super(itemView);
            img_bg = itemView.findViewById(R.id.img_bg);
            tv_flag = itemView.findViewById(R.id.tv_flag);
        }
    }

}
