/*
 * Builds a titleless dialog on the cart fragment's activity listing the shop's full-off offers.
 * The list starts empty and is filled only when the fragment's getFullOff calls back with the data
 * for shopId; the close button dismisses it.
 */
package com.x.android.seanaughty.mvp.nps.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.mvp.nps.adapter.MjListAdapter;
import com.x.android.seanaughty.mvp.nps.bean.GetFullOff;
import com.x.android.seanaughty.mvp.order.fragment.ShoppingCartFragment;

import java.util.List;

/**
 * 店铺满减活动列表 规则由购物车页请求, 每条可去凑单
 */
public class MjDiaLog extends Dialog {

    public MjDiaLog(ShoppingCartFragment fragment, int shopId, String title) {
        super(fragment.getActivity());
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.z_mj_dialog);
        ((TextView) findViewById(R.id.title)).setText(title);
        final ListView list = findViewById(R.id.list);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        fragment.getFullOff(shopId, new ShoppingCartFragment.FullOffCallback() {
            @Override
            public void getData(Object data) {
                // The callback's Object is cast unchecked to a List of GetFullOff.
                list.setAdapter(new MjListAdapter(getContext(), (List<GetFullOff>) data));
            }
        });
    }
}
