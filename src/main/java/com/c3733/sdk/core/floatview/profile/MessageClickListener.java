/*
 * Opens a tapped message in a MessageDetailView pushed onto the owning MessageListView's panel
 * controller, and switches the header into detail mode.
 */
package com.c3733.sdk.core.floatview.profile;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.c3733.sdk.core.util.NewsItem;
import com.c3733.sdk.core.util.SdkUtils;

/**
 * 条目点击监听
 */
final class MessageClickListener implements AdapterView.OnItemClickListener {

    private MessageListView owner;

    MessageClickListener(MessageListView listView) {
        this.owner = listView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes owner.items directly, so the adapter must show exactly that list in the
        // same order.
        if (owner.items != null && !owner.items.isEmpty()) {
            NewsItem item = (NewsItem) owner.items.get(position);
            if (item != null) {
                owner.closeButton.setVisibility(View.VISIBLE);
                // The title is cleared and the close button shown so the header matches the detail
                // view.
                owner.titleText.setText("");
                owner.detailView = new MessageDetailView(owner.getContext(), null);
                owner.detailView.load(item.titleUrl);
                // The list fades out while the detail view slides in across a distance equal to
                // the owner's width.
                owner.panelController.pushWithParams(owner.detailView, new LinearLayout.LayoutParams(-1, -2), SdkUtils.createFadeOutAnimation(), SdkUtils.createSlideInAnimation(owner.getWidth()));
            }
        }
    }
}
