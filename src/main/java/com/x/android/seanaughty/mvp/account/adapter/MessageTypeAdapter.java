/*
 * Builds the four message-category rows of the message index screen and binds them. Three rows
 * come from the server's message index response, and the customer-service row comes from the
 * Unicorn SDK's last message and unread count. refresh() fetches again and replaces the rows;
 * formatTime() turns each row's last message time into a short label.
 */
package com.x.android.seanaughty.mvp.account.adapter;

import android.view.View;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.msg.UnicornMessage;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.MessageIndexItem;
import com.x.android.seanaughty.bean.ModuleLife;
import com.x.android.seanaughty.bean.response.ResponseMessageIndex;
import com.x.android.seanaughty.http.DataObserver;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.adapter.BaseRecyAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description：消息类型Adapter
 */
@ContentView(R.layout.item_message_manager)
public class MessageTypeAdapter extends BaseRecyAdapter<MessageIndexItem> {

  /**
   * Handed to each DataObserver created by refresh().
   */
  private ModuleLife mLife;
  private UserInterface mUserModel = new InterfaceManager().getUserModel();

  public MessageTypeAdapter(ModuleLife life) {
    mLife = life;
    refresh();
  }

  public void refresh() {

    // Results are observed on the main thread so setData() runs on the UI thread.
    mUserModel.getMessageIndex()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new DataObserver<ResponseMessageIndex>(mLife) {
        @Override protected void onDataCallback(ResponseMessageIndex data) {

          // Each of the four rows is always added; when a category has no message, only its logo,
          // title and type are set.
          List<MessageIndexItem> items = new ArrayList<>();
          MessageIndexItem item = new MessageIndexItem();
          item.logo = R.drawable.message_active;
          item.title = "活动促销";
          if (data.activityMsg != null) {
            item.content = data.activityMsg.alert;
            // Server pushTime is in seconds and is multiplied as a long, so 1700000000 becomes
            // 1700000000000 ms, beyond int range; the item keeps the seconds value.
            item.time = formatTime(data.activityMsg.pushTime * 1000L);
            item.pushTime = (int) data.activityMsg.pushTime;
            item.unreadCount = data.activityMsgCount;
          }
          item.type = 1;
          items.add(item);
          item = new MessageIndexItem();
          item.logo = R.drawable.message_express;
          item.title = "交易物流";
          item.type = 2;
          if (data.logisticsMsg != null) {
            item.content = data.logisticsMsg.alert;
            item.time = formatTime(data.logisticsMsg.pushTime * 1000L);
            item.pushTime = (int) data.logisticsMsg.pushTime;
            item.unreadCount = data.logisticsMsgCount;
          }
          items.add(item);
          item = new MessageIndexItem();
          item.type = 3;
          item.logo = R.drawable.message_system;
          item.title = "系统通知";
          if (data.systemMsg != null) {
            item.content = data.systemMsg.alert;
            item.time = formatTime(data.systemMsg.pushTime * 1000L);
            item.pushTime = (int) data.systemMsg.pushTime;
            item.unreadCount = data.sysMsgCount;
          }
          items.add(item);
          item = new MessageIndexItem();
          UnicornMessage msg = Unicorn.queryLastMessage();
          item.type = 4;
          // The unread count is set even when there is no last message.
          item.unreadCount = Unicorn.getUnreadCount();
          item.logo = R.drawable.message_cs;
          item.title = "客服助手";
          if (msg != null) {
            item.content = ResponseMessageIndex.formatQiyuMessageType(msg);
            item.time = formatTime(Unicorn.queryLastMessage().getTime());
            // Unicorn time is in milliseconds and is divided to seconds to match the server rows'
            // pushTime.
            item.pushTime = (int) (Unicorn.queryLastMessage().getTime() / 1000);
          }

          items.add(item);
          // The final order comes from MessageIndexItem's natural ordering.
          Collections.sort(items);

          setData(items);
        }
      });
  }

  @Override public void binding(int position, MessageIndexItem data, CommonViewHolder holder) {
    // The badge is hidden for zero or negative counts.
    holder.setVisibility(R.id.unreadCount, data.unreadCount > 0 ? View.VISIBLE : View.GONE);
    holder.setText(R.id.title, data.title);
    holder.setText(R.id.description, data.content);
    holder.setText(R.id.time, data.time);
    holder.setImage(R.id.logo, data.logo);
    // Counts above 99 show as 99, so 150 becomes "99".
    holder.setText(R.id.unreadCount, Integer.toString(Math.min(data.unreadCount, 99)));
  }

  // Today: time of day; same week this year: weekday; otherwise month and day
  public String formatTime(long time) {
    Calendar nowCal = Calendar.getInstance();
    SimpleDateFormat format = null;
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date(time));

    int nowYear = nowCal.get(Calendar.YEAR);
    int nowMon = nowCal.get(Calendar.MONTH);
    int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);
    int nowW = nowCal.get(Calendar.WEEK_OF_YEAR);

    int year = cal.get(Calendar.YEAR);
    int mon = cal.get(Calendar.MONTH);
    int day = cal.get(Calendar.DAY_OF_MONTH);
    int w = cal.get(Calendar.WEEK_OF_YEAR);

    // Both calendars use the default time zone; "kk" is the 1 to 24 hour, so 00:15 shows as
    // "24:15".
    if (nowYear == year && nowMon == mon && nowDay == day) {
      format = new SimpleDateFormat("kk:mm", Locale.CHINA);
    } else if (nowW == w && year == nowYear) {
      format = new SimpleDateFormat("EEE", Locale.CHINA);
    } else {
      // Month and day are joined by a colon, so March 5 gives "03:05".
      format = new SimpleDateFormat("MM:dd", Locale.CHINA);
    }

    return format.format(time);
  }
}
