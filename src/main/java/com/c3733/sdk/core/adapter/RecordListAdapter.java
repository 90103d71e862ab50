/*
 * Lists saved Account records as RecordItemView rows, or, when the list is null or empty, as one
 * centered grey text row saying there are no records. getCount works out the empty flag on every
 * call and getView reads it. If the list changes between calls, getView shows the state from the
 * last count. Each row view is built with the AccountPopup passed to the constructor.
 */
package com.c3733.sdk.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c3733.sdk.core.ui2.AccountPopup;
import com.c3733.sdk.core.ui2.RecordItemView;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.SdkUtils;

import java.util.List;

@SuppressLint("ResourceAsColor")
public final class RecordListAdapter extends BaseAdapter {

    private List records;

    private Context context;

    private AccountPopup popup;

    /**
     * Written by getCount and read by getView; true means only the text row is shown.
     */
    private boolean empty;

    public RecordListAdapter(Context context, AccountPopup popup, List records) {
        this.context = context;
        this.popup = popup;
        this.records = records;
    }

    @Override
    public final int getCount() {
        empty = records == null || records.isEmpty();
        return empty ? 1 : records.size();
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
            TextView emptyView = new TextView(context);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setText("没有记录~");
            emptyView.setTextColor(0xFF767575);
            // Full width, with a fixed height of 40dp converted to pixels.
            emptyView.setLayoutParams(new AbsListView.LayoutParams(-1, SdkUtils.dpToPx(40.0F)));
            view = emptyView;
        } else {
            RecordItemView itemView = convertView == null ? new RecordItemView(popup, context) : (RecordItemView) convertView;
            itemView.setAccount((Account) records.get(position));
            // The divider is hidden only under the last row. With 3 records, positions 0 and 1
            // show a divider and position 2 does not.
            itemView.setDividerVisible(position != records.size() - 1);
            view = itemView;
        }
        return view;
    }
}
