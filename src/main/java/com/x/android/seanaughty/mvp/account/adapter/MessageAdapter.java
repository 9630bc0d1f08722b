/*
 * Shows the Unicorn customer-service sessions and opens the Unicorn service screen for the tapped
 * session.
 */
package com.x.android.seanaughty.mvp.account.adapter;

import android.view.View;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

/**
 * Description：消息Adapter
 */
@ContentView(R.layout.item_message)
public class MessageAdapter extends BaseRecyAdapter<Session> {

  public MessageAdapter() {
    // The session list is read once here; later sessions appear only after another setData.
    setData(POPManager.getSessionList());
  }

  @Override public void binding(int position, final Session data, CommonViewHolder holder) {
    holder.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ConsultSource s = new ConsultSource("消息中心", "我的", "null");
        // The session's contact id becomes the shop id, so the service screen opens that contact's
        // conversation.
        s.shopId = data.getContactId();
        Unicorn.openServiceActivity(mContext, "客服", s);
      }
    });
  }
}
