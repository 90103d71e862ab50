/*
 * Shows a paged message list inside a ViewStack, under a header that holds a title and a hidden
 * close button. initListeners sets page 1, builds the item list and adapter, and starts the first
 * request. onLoadMore asks again with the current pageIndex, and each request hands a
 * MessagePageCallback to the API call. Item clicks go to a MessageClickListener. The close button
 * and the back key both leave a pushed view the same way, through clearDetail.
 */
package com.c3733.sdk.core.floatview.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.MessageAdapter;
import com.c3733.sdk.core.ui.BaseLinearLayout;
import com.c3733.sdk.core.ui.ViewStack;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.ui2.LoadMoreListView;
import com.c3733.sdk.core.ui2.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表界面
 */
@SuppressLint("ResourceAsColor")
public final class MessageListView extends BaseLinearLayout implements LoadMoreListener {

    private RelativeLayout headerLayout;
    /**
     * These fields, down to items, are package-private rather than private, so other classes in
     * this package can reach them.
     */
    TextView titleText;
    ImageView closeButton;
    private FrameLayout contentLayout;
    LoadMoreListView listView;
    MessageAdapter adapter;
    MessageDetailView detailView;

    ViewStack panelController;

    int pageIndex;
    List items;

    public MessageListView(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        closeButton.setOnClickListener(this);
        listView.setOnItemClickListener(new MessageClickListener(this));
    }

    @Override
    protected void initView(Context context) {
        setOrientation(VERTICAL);

        headerLayout = new RelativeLayout(context);
        LayoutParams headerParams = new LayoutParams(-1, scale(103));
        addView(headerLayout, headerParams);

        titleText = SdkUtils.createTextView(context, "", 0xff000000, scale(36));
        titleText.setClickable(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -1);
        headerLayout.addView(titleText, titleParams);

        closeButton = SdkUtils.createImageView(context, "close");
        closeButton.setVisibility(GONE);
        int pad = scale(40);
        // Padding of scale(40) on each side of the scale(103) square leaves about scale(23) for
        // the icon while the whole square stays tappable. The button sits at the top-left, over
        // the full-size title.
        closeButton.setPadding(pad, pad, pad, pad);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(scale(103), scale(103));
        headerLayout.addView(closeButton, closeParams);

        View divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        addView(divider, new LayoutParams(-1, scale(1)));

        contentLayout = new FrameLayout(context);
        LayoutParams contentParams = new LayoutParams(-1, -1);
        addView(contentLayout, contentParams);

        listView = new LoadMoreListView(context);
        listView.setDividerHeight(0);
        listView.setSelector(SdkUtils.createPressDrawable(0, 1442801925));
        listView.setLoadMoreListener(this);
    }

    @Override
    protected void initListeners(Context context) {
        panelController = new ViewStack(contentLayout);
        panelController.push(listView);

        // Pagination starts at 1; within this class, pageIndex is set only here.
        pageIndex = 1;
        items = new ArrayList();
        adapter = new MessageAdapter(context, items);
        loadMessages();
    }

    private void loadMessages() {
        // Only the first page shows the loading dialog; later page requests run without it.
        if (pageIndex == 1) {
            LoadingDialog.show();
        }
        ApiRequests.fetchArticlePage(pageIndex, new MessagePageCallback(this));
    }

    /**
     * Destroys the current detail view, if there is one, and drops the reference; with no detail
     * view it only clears the field.
     */
    public final void closeDetail() {
        if (detailView != null) {
            detailView.destroy();
        }
        detailView = null;
    }

    private void clearDetail() {
        // Order matters: pop the pushed view with a slide-out, reset the header to its list state,
        // then destroy the detail view.
        panelController.pop(SdkUtils.createSlideOutAnimation(getWidth()), SdkUtils.createFadeInAnimation());
        titleText.setText("");
        closeButton.setVisibility(GONE);
        closeDetail();
        System.gc();
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            clearDetail();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when a view sits above the list; on the list itself this returns
        // false, so the host handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && panelController.canGoBack()) {
            clearDetail();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLoadMore() {
        loadMessages();
    }
}
