/*
 * Lists OrderRecord entries as OrderItemView rows and has no placeholder row: a null or empty list
 * gives zero rows. The mode passed to the constructor sets each row's status text once, when the
 * row view is created. bindOrder refreshes the order data on every call.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sdk.core.pay.view.OrderItemView;
import com.c3733.sdk.core.util.OrderRecord;

import java.util.List;

public final class PayItemAdapter extends BaseAdapter {

    private List items;
    private Context context;
    private int mode;

    public PayItemAdapter(Context context, int mode, List items) {
        this.context = context;
        this.mode = mode;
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
        OrderItemView view;
        if (convertView == null) {
            view = new OrderItemView(context);
            // Runs only for new views. Recycled views had the same mode applied when they were
            // created.
            view.setStatusText(mode);
        } else {
            view = (OrderItemView) convertView;
        }
        view.bindOrder((OrderRecord) items.get(position));
        return view;
    }
}
