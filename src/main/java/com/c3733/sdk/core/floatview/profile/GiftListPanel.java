/*
 * Panel with a title bar, a one-pixel divider and a list of gift cards below them. initData shows
 * the loading dialog and requests the card list. GiftListCallback later sets adapter and listView
 * from the response, which is why those two fields are package-private.
 */
package com.c3733.sdk.core.floatview.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.CardAdapter;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialog;

@SuppressLint("ResourceAsColor")
public final class GiftListPanel extends BaseRelativeLayout {

    private TextView titleView;
    /**
     * Written by GiftListCallback when the card request finishes.
     */
    ListView listView;
    CardAdapter adapter;

    public GiftListPanel(Context context) {
        super(context);
    }

    @Override
    protected final void initView(Context context) {
        titleView = SdkUtils.createTextView(context, "", -16777216, getPixelWith750(36));
        titleView.setClickable(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, this.getPixelWith750(103));
        addView(titleView, titleParams);

        View divider = new View(context);
        // The divider needs an id so the list can be laid out below it; its hash code serves as
        // that id.
        divider.setId(divider.hashCode());
        divider.setBackgroundColor(-1710619);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, this.getPixelWith750(1));
        // Rule 3 is RelativeLayout.BELOW, which places the divider under the title view.
        dividerParams.addRule(3, titleView.getId());
        addView(divider, dividerParams);

        listView = new ListView(context);
        // A transparent selector and cache color hint remove the default press highlight and
        // scroll background.
        listView.setSelector(SdkUtils.createRectDrawable(0));
        listView.setCacheColorHint(0);
        listView.setDividerHeight(this.getPixelWith750(0));
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -1);
        listParams.addRule(3, divider.getId());
        addView(listView, listParams);
    }

    @Override
    protected final void initData(Context context) {
        // GiftListCallback dismisses this dialog on both success and failure.
        LoadingDialog.show();
        ApiRequests.fetchCardList(new GiftListCallback(this));
    }

    @Override
    protected final void initListeners() {
    }

    @Override
    public final void onClick(View v) {
    }

}
