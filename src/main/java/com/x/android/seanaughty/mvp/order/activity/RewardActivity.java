/*
 * Reads an order number and a lucky-money amount from its intent under the ARG_ keys. An amount of
 * 0 is treated as a free order and shows the hint view; any other amount is shown in NZD with at
 * most two decimals. init also makes a tap on the content root finish the screen and posts a
 * delayed finish on the hint view.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.response.ResponseCreatedOrder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 功能: 显示订单号与红包金额的结果页, 点击或5秒后关闭
 */
@ContentView(R.layout.act_reward)
public class RewardActivity extends TitleBarActivity {

    @BindView(R.id.orderNum)
    TextView mOrderNum;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.freeHint)
    View mFreeHint;
    private boolean isJump;
    private String kkcNum;
    private double kkcMoney;
    private double kkcTotal;
    DecimalFormat mDf = new DecimalFormat("##.##");
    private List<ResponseCreatedOrder> list = new ArrayList<>();
    private double luckMoney;
    private int shopId;
    private int flag;
    private double totlCount;

    /**
     * The caller puts the order number as a String under this key. If it is missing, %s formats
     * null as "null", so the page shows that text after the label.
     */
    public static final String ARG_STR_ORDER_NUM = "orderNum";
    /**
     * Read with getDoubleExtra, so the amount must be put as a double. An absent extra, or one of
     * another type, yields 0, and the page then shows the free-order notice.
     */
    public static final String ARG_DOU_LUCK_MONEY = "luckMoney";


    @Override
    public void init() {
        mOrderNum.setText(String.format(Locale.getDefault(), "订单号：%s", getIntent().getStringExtra(ARG_STR_ORDER_NUM)));
        double luckMoney = getIntent().getDoubleExtra(ARG_DOU_LUCK_MONEY, 0);
        // Only an exact 0 counts as free; any other amount, even a very small one, goes to the
        // price branch.
        if (luckMoney == 0) {
            mFreeHint.setVisibility(View.VISIBLE);
            mPrice.setText("此单免单啦！");
        } else {
            mFreeHint.setVisibility(View.GONE);
            // For example, 7.5 shows as "NZD $7.5" and 10.0 as "NZD $10".
            mPrice.setText(String.format(Locale.getDefault(), "NZD $%s", mDf.format(luckMoney)));
        }

        // The listener is on the content root, so a tap anywhere on the page finishes it.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The delayed finish is posted on the hint view and fires 5000 ms later.
        mFreeHint.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 5000l);
    }


    private void jumpToReward2() {
        if (isJump) {
            Intent intent = new Intent(RewardActivity.this, Reward2Activity.class);
            intent.putExtra("orderNum", kkcNum);
            intent.putExtra("luckMoney", kkcMoney);
            intent.putExtra("totalCount", kkcTotal);
            startActivity(intent);
            finish();
        } else  {
            finish();
        }
    }
}
