/*
 * Reads an order number, a lucky-money amount and a total from its intent. A total of 0 marks the
 * order as free and shows the hint view; otherwise the lucky-money amount is shown in CNY. init
 * also makes a tap on the content root finish the screen and posts a delayed finish on the hint
 * view.
 */
package com.x.android.seanaughty.mvp.order.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 功能: 显示订单号与红包金额的结果页, 点击或5秒后关闭
 */
@ContentView(R.layout.act_reward)
public class Reward2Activity extends TitleBarActivity {

    @BindView(R.id.orderNum)
    TextView mOrderNum;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.freeHint)
    View mFreeHint;
    /**
     * Both values default to 0 when the extra is absent, so a launch without "totalCount" is shown
     * as a free order.
     */
    private double totlCount;
    private double luckMoney;
    /**
     * "##.##" prints at most two decimals and drops trailing zeros, so 12.5 prints as "12.5" and
     * 3.0 as "3".
     */
    DecimalFormat mDf = new DecimalFormat("##.##");


    @Override
    public void init() {

        luckMoney = getIntent().getDoubleExtra("luckMoney", 0);
        totlCount = getIntent().getDoubleExtra("totalCount", 0);

        mOrderNum.setText(String.format(Locale.getDefault(), "订单号：%s", getIntent().getStringExtra("orderNum")));

        // Only an exact total of 0 counts as free, and then the lucky-money value is not shown.
        if (totlCount == 0) {
            mFreeHint.setVisibility(View.VISIBLE);
            mPrice.setText("此单免单啦！");
        } else {
            mFreeHint.setVisibility(View.GONE);
            mPrice.setText(String.format(Locale.getDefault(), "CNY ￥%s", mDf.format(luckMoney)));
        }

        // The listener sits on the content root, so a tap anywhere on the page closes it.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Posted on the hint view with a 5000 ms delay.
        mFreeHint.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 5000l);
    }
}
