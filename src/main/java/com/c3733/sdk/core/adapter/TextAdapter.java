/*
 * Shows MenuItem names as single, centered TextView rows. A null or empty list gives no rows.
 * Size, gravity and color are set only when a view is first created. After that, each call only
 * resets the text, so recycled rows keep the look they were given.
 */
package com.c3733.sdk.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c3733.sdk.core.ui2.MenuItem;
import com.c3733.sdk.core.util.SdkUtils;

import java.util.List;

/**
 * 菜单项适配器
 */
@SuppressLint("ResourceAsColor")
public final class TextAdapter extends BaseAdapter {

    private List items;
    private Context context;

    public TextAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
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
        TextView view;
        if (convertView == null) {
            view = new TextView(context);
            // Both the row height and the text size come from scaleToScreen and are used as
            // pixels. That is why the text size uses COMPLEX_UNIT_PX instead of the default sp
            // unit.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SdkUtils.scaleToScreen(60)));
            view.setGravity(Gravity.CENTER);
            view.setTextColor(0xFF333333);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, SdkUtils.scaleToScreen(28));
        } else {
            view = (TextView) convertView;
        }
        // Only the name is read. Any other fields of the item are ignored here.
        MenuItem info = (MenuItem) items.get(position);
        view.setText(info.name);
        return view;
    }
}
