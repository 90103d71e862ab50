/*
 * Feeds a list of CardInfo entries into a ListView as CouponCard rows, or as one EmptyView row
 * when the list is null or empty. getCount decides which case applies and stores it in a flag that
 * getView reads later, so getCount has to run before getView. loadCardPass starts a request whose
 * callback writes the fetched pass back into the card and redraws the list.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.ui2.CouponCard;
import com.c3733.sdk.core.ui2.EmptyView;
import com.c3733.sdk.core.util.CardInfo;
import com.c3733.sdk.core.util2.LoadingDialog;

import java.util.List;

public final class CardAdapter extends BaseAdapter {

    private List cards;
    private Context context;
    /**
     * Set by getCount: true means a single placeholder row stands in for the data.
     */
    private boolean empty;

    public CardAdapter(Context context, List cards) {
        this.context = context;
        this.cards = cards;
    }


    /**
     * A null card is ignored. The loading dialog shown here is dismissed by CardPassCallback on
     * either outcome.
     */
    public final void loadCardPass(CardInfo card) {
        if (card != null) {
            LoadingDialog.show();
            ApiRequests.fetchCardPass(card.id, new CardPassCallback(this, card));
        }
    }

    @Override
    public final int getCount() {
        if (cards == null || cards.isEmpty()) {
            empty = true;
            return 1;
        } else {
            empty = false;
            return cards.size();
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
            view = new EmptyView(context);
        } else {
            CouponCard couponView = convertView == null ? new CouponCard(context, this) : (CouponCard) convertView;
            couponView.setCoupon((CardInfo) cards.get(position));
            view = couponView;
        }
        return view;
    }
}
