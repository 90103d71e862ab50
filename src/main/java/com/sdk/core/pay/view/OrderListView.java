/*
 * Shows one tab of recharge records as a paged ListView with a status footer and an empty-state
 * message. setFirstPage fills the list from the first response and appendPage adds later pages.
 * Scrolling to the bottom and stopping asks the PageLoadListener for the next page. The page
 * counter advances only when a response carries data, and a page of fewer than eight records marks
 * the end, after which no further loads are requested.
 */
package com.sdk.core.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.PayItemAdapter;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.OrderRecord;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示充值记录列表
 */
@SuppressLint("ResourceAsColor")
public final class OrderListView extends BaseRelativeLayout implements AbsListView.OnScrollListener {

    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<OrderRecord> items = new ArrayList<OrderRecord>();

    private ListView listView;

    private PayItemAdapter adapter;

    private TextView footerView;

    private TextView emptyView;

    /**
     * Order type for this tab; RecordTabsView also uses it to route responses back here.
     */
    private int type;

    /**
     * Set after the first response, successful or not; from then on, responses are appended
     * instead of replacing the list.
     */
    public boolean loaded;

    /**
     * Blocks a second page request while one is pending; only appendPage clears it.
     */
    private boolean loading;

    private boolean atBottom;

    private boolean noMoreData;

    /**
     * Next page number to request; it starts at 1 and is incremented after each page that returns
     * data.
     */
    private int page = 1;

    private PageLoadListener listener;

    public OrderListView(Context context, int type) {
        super(context);
        this.type = type;
    }

    private void setEmptyVisible(boolean shown) {
        emptyView.setVisibility(shown ? VISIBLE : GONE);
    }

    public int getType() {
        return type;
    }

    @Override
    protected void initView(Context context) {
        int padding = getPixelWith750(24);
        setPadding(padding, padding, padding, 0);

        listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setSelector(SdkUtils.createRectDrawable(Color.TRANSPARENT));
        LayoutParams layout = new LayoutParams(-1, -1);
        addView(listView, layout);

        footerView = new TextView(context);
        footerView.setText("");
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, getPixelWith750(60));
        footerView.setLayoutParams(params);
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(34));
        footerView.setTextColor(Color.BLACK);
        footerView.setBackgroundDrawable(SdkUtils.createBorderedDrawable(Color.WHITE, 0, getPixelWith750(1), Color.LTGRAY));
        footerView.setGravity(Gravity.CENTER);
        listView.addFooterView(footerView);

        emptyView = new TextView(context);
        emptyView.setBackgroundDrawable(SdkUtils.createBorderedDrawable(Color.WHITE, 0, getPixelWith750(1), Color.LTGRAY));
        emptyView.setVisibility(GONE);
        emptyView.setText("没有充值记录哦！");
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(32));
        emptyView.setTextColor(Color.DKGRAY);
        emptyView.setGravity(Gravity.CENTER);
        layout = new LayoutParams(-1, getPixelWith750(160));
        layout.topMargin = getPixelWith750(60);
        addView(emptyView, layout);
    }

    public void setListener(PageLoadListener listener) {
        this.listener = listener;
    }

    public void setFirstPage(List<OrderRecord> data) {
        // An empty or failed first page shows the empty message and stops further paging by
        // setting noMoreData.
        if (data == null || data.isEmpty()) {
            setEmptyVisible(true);

            noMoreData = true;
            loaded = true;
        } else {
            footerView.setText("数据加载完成");

            page++;
            loaded = true;
            // A full page has at least 8 records, and fewer means this was the last one; for
            // example, 8 records keep paging on with page now 2, while 5 records end it.
            if (data.size() < 8) {
                noMoreData = true;
            }
            items.clear();
            items.addAll(data);
            setEmptyVisible(false);

            // The adapter is created on the first non-empty page and keeps referring to items
            // afterwards.
            if (adapter == null) {
                adapter = new PayItemAdapter(getContext(), type, items);
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void appendPage(List<OrderRecord> data) {
        // Failure: page is not advanced, so the next scroll to the bottom requests the same page
        // again.
        if (data == null) {
            // 加载失败
            loading = false;
            footerView.setText("数据加载完成");
        } else {
            page++;
            loading = false;
            footerView.setText("数据加载完成");
            if (data == null || data.isEmpty()) {
                noMoreData = true;
                ToastUtil.showLongToast("已获取到全部订单");
            } else {
                // For example, a page of 3 records is short, so paging ends and the footer is
                // removed from the list.
                noMoreData = data.size() < 8;
                if (noMoreData) {
                    ToastUtil.showLongToast("已获取到全部订单");
                    listView.removeFooterView(footerView);
                }
                items.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initListeners() {
        listView.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The total includes the footer row. For example, 8 records plus the footer give 9, and
        // with the first visible item at 3 and 5 items visible, 3 + 5 + 1 = 9 counts as the
        // bottom.
        atBottom = firstVisibleItem + visibleItemCount + 1 >= totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only once scrolling stops, so a fling past the bottom issues one request rather
        // than one per scroll callback.
        if (scrollState == SCROLL_STATE_IDLE && atBottom && loading == false && noMoreData == false) {
            if (listener != null) {
                // Set before calling out, so a repeated idle event cannot start a duplicate
                // request.
                loading = true;
                listener.loadPage(type, page);
                footerView.setText("");
            }
        }
    }
}
