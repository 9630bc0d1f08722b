/*
 * Shows a paged list of messages of one type, fetched ten per page from the user model, with
 * translate taking the rows of each page. binding decides per row whether the message has expired
 * and wires a tap that opens either the order detail screen or a web view. Which one opens depends
 * on the message type and showType.
 */
package com.x.android.seanaughty.mvp.account.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseMessage;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.bean.response.ResultList;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.mvp.common.CommonViewHolder;
import com.x.android.seanaughty.mvp.common.activity.WebViewActivity;
import com.x.android.seanaughty.mvp.common.adapter.SingleAdapterForRecycler;
import com.x.android.seanaughty.mvp.order.activity.OrderDetailActivity;
import com.x.android.seanaughty.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;

@ContentView(R.layout.item_message_active)
public class ActiveMessageAdapter extends SingleAdapterForRecycler<ResponseMessage, Result<ResultList<ResponseMessage>>> {
    /**
     * Message type passed to every list request; it is fixed at construction.
     */
    private int mType;

    public ActiveMessageAdapter(int type) {
        super(-1, false);
        mType = type;
    }

    @Nullable
    @Override
    public List<ResponseMessage> translate(Result<ResultList<ResponseMessage>> result) {
        return result.data.rows;
    }

    @Override
    public Observable<Result<ResultList<ResponseMessage>>> genDataRequest(boolean isRefresh, int currPage) {
        // Uses the page number supplied by the base class and a fixed page size of 10.
        return new InterfaceManager().getUserModel().getMessageList(currPage, 10, mType);
    }

    @Override
    public void binding(int pos, ResponseMessage data, CommonViewHolder holder) {
        boolean over = false;
        long endTime = data.endTime;
        // endTime is in seconds; 0 means the message never expires
        if (endTime != 0 && Calendar.getInstance().getTimeInMillis() / 1000 > endTime) {
            over = true;
        }
        // Type 3 messages hide the cover layout; all other types show it.
        holder.setVisibility(R.id.coverLayout, data.type == 3 ? View.GONE : View.VISIBLE);
        // Expired messages get a mask and an "over" tag, so the user can tell why tapping does
        // nothing.
        holder.setVisibility(R.id.mask, over ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.overTag, over ? View.VISIBLE : View.GONE);

        holder.setText(R.id.title, data.alert);
        holder.setText(R.id.content, data.subtitle);
        // pushTime is in seconds; multiplying by 1000L turns it into milliseconds using long
        // arithmetic before building the Date.
        holder.setText(R.id.time, TimeUtil.dateToString(new Date(data.pushTime * 1000L), "HH:mm"));
        holder.setImage(R.id.image, data.thumbnail);
        // over is reassigned above, so the anonymous listener needs this final copy to capture it.
        final boolean finalOver = over;
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expired messages ignore taps, except type 3, which still opens its order even
                // after the end time.
                if (!finalOver || data.type == 3) {
                    if (data.type == 3) {
                        // For type 3, href carries the order id handed to the detail screen.
                        mContext.startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra(OrderDetailActivity.ARG_STR_ORDER_ID, data.href));
                    } else if (data.showType == 1) {
                        Intent i = new Intent(mContext, WebViewActivity.class);
                        // showType 1 opens a redirect page built from the site base, the current
                        // user's session id and href. This relies on a logged-in user being
                        // present.
                        i.putExtra(WebViewActivity.ARG_STR_URL, String.format(Locale.getDefault(), "%sm/user/appRedirect?sessionId=%s&ref=%s", "https://www.shop.example/", UserManager.getInstance().getUser().sessionId, data.href));
                        mContext.startActivity(i);
                    } else if (data.showType == 2) {
                        Intent i = new Intent(mContext, WebViewActivity.class);
                        // showType 2 passes the message's news content as page data instead of a
                        // URL, with the title text hidden and the viewport matched to the parent.
                        i.putExtra(WebViewActivity.ARG_STR_TITLE, data.alert);
                        i.putExtra(WebViewActivity.ARG_STR_DATA, data.news);
                        i.putExtra(WebViewActivity.ARG_BOOL_SHOW_TITLE_TEXT, false);
                        i.putExtra(WebViewActivity.ARG_BOOL_VIEWPORT_MATCH_PARENT, true);
                        mContext.startActivity(i);
                    } else {
                        // Any other showType only prints a line, so the tap does nothing visible.
                        System.out.println("未知的消息showType");
                    }
                }
            }
        });
    }
}
