/*
 * Message center listing message categories from MessageTypeAdapter, with a hint banner shown when
 * local push settings are missing or have push turned off. Tapping a category opens
 * ActiveMessageActivity with a mapped type, or the Unicorn customer-service chat for type 4. A
 * Unicorn unread listener, registered in init and removed in onDestroy, rewrites the type-4 row
 * from the latest chat message and re-sorts the list. isCompleteInit keeps onResume from touching
 * the adapter before init has created it.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.msg.UnicornMessage;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.MessageIndexItem;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseMessageIndex;
import com.x.android.seanaughty.dao.GreenDaoManager;
import com.x.android.seanaughty.dao.table.PushSettings;
import com.x.android.seanaughty.mvp.account.adapter.MessageTypeAdapter;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

import java.util.Collections;
import java.util.List;

@ContentView(R.layout.act_message_manager)
public class MessageTypeActivity extends TitleBarActivity {
    @BindView(R.id.list)
    RecyclerView mList;
    MessageTypeAdapter mAdapter;
    @BindView(R.id.alertHintLayout)
    View mAlertHintLayout;
    /**
     * Fires when the chat's unread count changes and rebuilds the customer-service row.
     */
    UnreadCountChangeListener mUnreadListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            invalidateCsInfo();
        }
    };
    /**
     * Becomes true only at the end of init, after the adapter and listener exist.
     */
    boolean isCompleteInit = false;

    @Override
    public void init() {
        // Push settings live in a single row under key "1"; openAlert reads and writes that same
        // key.
        PushSettings ps = GreenDaoManager.getInstance().getSession().getPushSettingsDao().load("1");
        // A missing settings row counts as push being off, so the banner shows.
        if (ps == null) {
            mAlertHintLayout.setVisibility(View.VISIBLE);
        } else {
            mAlertHintLayout.setVisibility(ps.getReceivePush() ? View.GONE : View.VISIBLE);
        }
        mList.setAdapter(mAdapter = new MessageTypeAdapter(getModuleLife()));
        mAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener<MessageIndexItem>() {
            @Override
            public void onItemClick(int position, CommonViewHolder holder, MessageIndexItem data) {
                // Category types map to different ActiveMessageActivity types: 1 opens type 2, 2
                // opens type 3, and 3 opens type 1. Type 4 opens the chat, and any other type does
                // nothing.
                switch (data.type) {
                    case 1:
                        startActivity(new Intent(MessageTypeActivity.this, ActiveMessageActivity.class).putExtra(ActiveMessageActivity.ARG_INT_TYPE, 2));
                        break;
                    case 2:
                        startActivity(new Intent(MessageTypeActivity.this, ActiveMessageActivity.class).putExtra(ActiveMessageActivity.ARG_INT_TYPE, 3));
                        break;
                    case 3:
                        startActivity(new Intent(MessageTypeActivity.this, ActiveMessageActivity.class).putExtra(ActiveMessageActivity.ARG_INT_TYPE, 1));
                        break;
                    case 4:
                        Unicorn.openServiceActivity(MessageTypeActivity.this, "客服", new ConsultSource("消息页面", "消息页面", "null"));
                        break;
                }

            }
        });
        // Passing true registers the listener; onDestroy passes false with the same instance to
        // remove it.
        Unicorn.addUnreadCountChangeListener(mUnreadListener, true);
        isCompleteInit = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list on each return to the screen, but skips the first onResume if init
        // has not finished.
        if (isCompleteInit) {
            mAdapter.refresh();
        }
    }

    @OnClick({R.id.closeHint})
    public void closeHint() {
        mAlertHintLayout.setVisibility(View.GONE);
    }

    @OnClick({R.id.openAlert})
    public void openAlert() {
        // Resumes push and sets the current user's id as the push alias, so a logged-in user is
        // required here.
        JPushInterface.resumePush(this);
        JPushInterface.setAlias(this, 1, UserManager.getInstance().getUser().id);
        PushSettings ps = GreenDaoManager.getInstance().getSession().getPushSettingsDao().load("1");
        // On first use, pop-up, vibration and sound are all turned on along with receiving push.
        if (ps == null) {
            ps = new PushSettings();
            ps.setPupupAlert(true);
            ps.setVibration(true);
            ps.setSound(true);
        }
        ps.setReceivePush(true);
        // insertOrReplace writes the row under the same key, so the next init finds push on and
        // hides the banner.
        GreenDaoManager.getInstance().getSession().getPushSettingsDao().insertOrReplace(ps);
        mAlertHintLayout.setVisibility(View.GONE);
    }

    /**
     * 更新云客服相关数据（信息显示相关）
     */
    private void invalidateCsInfo() {
        /*获取聊天消息列表*/
        List<MessageIndexItem> items = mAdapter.getData();
        // Only the first item of type 4 is updated.
        MessageIndexItem csItem = null;
        for (MessageIndexItem item : items) {
            if (item.type == 4) {
                csItem = item;
                break;
            }
        }
        if (csItem != null) {
            UnicornMessage lastMsg = Unicorn.queryLastMessage();/*查询最近一句会话*/
            csItem.unreadCount = Unicorn.getUnreadCount();   /*获取未读数目*/
            csItem.content = ResponseMessageIndex.formatQiyuMessageType(lastMsg);/*更新消息数据*/
            // The message time is in milliseconds and pushTime holds seconds; for example, 5,000
            // ms is stored as 5.
            csItem.pushTime = (int) (lastMsg.getTime() / 1000);  /*获取时间戳*/
            csItem.time = mAdapter.formatTime(lastMsg.getTime());            /*格式化后的时间*/
        }
        // Sorting uses the items' own ordering and runs even when no customer-service row was
        // found.
        Collections.sort(mAdapter.getData()); /*重新排序*/
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false removes the listener that init added, so it no longer calls into this
        // activity after it is destroyed.
        Unicorn.addUnreadCountChangeListener(mUnreadListener, false);/*移除监听器*/
    }
}
