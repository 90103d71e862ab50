/*
 * Shows NewsItem messages as MessageItemView rows, or as one EmptyView with a no-message icon and
 * text when the list is null or empty. The cut-off time for new messages is read once from
 * preferences when the adapter is built. Each row is flagged as new when its time is later than
 * that cut-off. getCount sets the empty flag that getView depends on.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.ui2.EmptyView;
import com.c3733.sdk.core.ui2.MessageItemView;
import com.c3733.sdk.core.util.NewsItem;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.List;

/**
 * 消息列表适配器
 */
public final class MessageAdapter extends BaseAdapter {

    private List messages;
    private Context context;
    private boolean empty;
    /**
     * The stored "message_new_millis" value, or 0 when the key is absent.
     */
    private long lastMilli;

    public MessageAdapter(Context context, List messages) {
        this.context = context;
        this.messages = messages;
        lastMilli = PreferenceHelper.readLong(context, "sdk_config", "message_new_millis", 0L);
    }

    @Override
    public final int getCount() {
        if (messages == null || messages.isEmpty()) {
            empty = true;
            return 1;
        } else {
            empty = false;
            return messages.size();
        }
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (empty) {
            EmptyView emptyView = new EmptyView(context);
            emptyView.setIcon("ic_no_message");
            emptyView.setMessage("暂无消息");
            view = emptyView;
        } else {
            MessageItemView itemView = convertView == null ? new MessageItemView(context) : (MessageItemView) convertView;
            itemView.setMessage((NewsItem) messages.get(position));
            // With no stored time (0), setNew is never called, so this code leaves the row's new
            // state as it was, even on a recycled view. For example, a lastMilli of 1000 marks an
            // item with newsTime 1500 as new and one with 900 as not new.
            if (lastMilli != 0) {
                itemView.setNew(((NewsItem)messages.get(position)).newsTime > lastMilli);
            }
            view = itemView;
        }
        return view;
    }
}
