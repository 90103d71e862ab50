/*
 * Shows the VIP level table from the list that ActivityManager holds when the adapter is built.
 * There is one VipItemView per VipLevel. The first row is styled as a grey header, and the last
 * row is closed with bottom padding and a bottom line.
 */
package com.c3733.sdk.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.ui2.VipItemView;
import com.c3733.sdk.core.util.ActivityManager;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util.VipLevel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public final class VipLevelAdapter extends BaseAdapter {

    private List options;
    private Context context;
    private int padding;

    public VipLevelAdapter(Context context) {
        this.context = context;
        // The list reference is taken only here; getView indexes into it by position.
        options = ActivityManager.getInstance().getVipLevels();
        // Computed once and shared by every row.
        padding = SdkUtils.scaleToScreen(28);
    }

    @Override
    public final int getCount() {
        // A null or empty list gives no rows, so getView is never asked to index it.
        return options == null || options.isEmpty() ? 0 : options.size();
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
        VipItemView itemView = convertView == null ? new VipItemView(context) : (VipItemView) convertView;
        // Colours are set on every call because rows are recycled; only row 0 gets black text on
        // grey.
        if (position == 0) {
            itemView.setTextColors(0xFF000000);
            itemView.setBackgroundColor(0xFFe5e5e5);
        } else {
            itemView.setBackgroundColor(0xFFFFFFFF);
            itemView.setTextColors(0xFF767575);
        }
        // setData runs on every call, so a recycled row always shows the level at its own
        // position. Example: with 3 options, row 2 also gets the 28-unit scaled bottom padding.
        itemView.setData((VipLevel) options.get(position));
        // Only the last row gets bottom padding and the bottom line. With a single option, row 0
        // is both first and last.
        itemView.setPadding(padding, 0, padding, position == options.size() -1 ? padding : 0);
        itemView.setBottomLineVisible(position == options.size() -1);
        return itemView;
    }
}
