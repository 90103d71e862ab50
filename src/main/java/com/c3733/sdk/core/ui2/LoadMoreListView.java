/*
 * A ListView that asks its LoadMoreListener for more rows when scrolling stops near the end,
 * showing a footer text while loading. The loading flag blocks repeat requests until finishLoading
 * is called. showNoMore stops requests for the rest of this view's life, since nothing here resets
 * noMore.
 */
package com.c3733.sdk.core.ui2;

import android.content.Context;
import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.util.SdkUtils;

public final class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private boolean atBottom, loading, noMore;
	private TextView footerText;
	private LoadMoreListener loadMoreListener;

	public LoadMoreListView(Context context) {
		super(context);

		// 底部布局
		footerText = SdkUtils.createTextView(context, "正在加载……", Color.DKGRAY, SdkUtils.scaleToScreen(26));
		footerText.setPadding(0, SdkUtils.scaleToScreen(20), 0, SdkUtils.scaleToScreen(20));
		footerText.setOnClickListener(new FooterClickListener(this));

		setCacheColorHint(0);
		addFooterView(footerText);
		setOnScrollListener(this);
	}

	public final void finishLoading() {
		loading = false;
		footerText.setVisibility(GONE);
	}

	public final void setLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public final void showNoMore() {
		noMore = true;
		footerText.setVisibility(VISIBLE);
		footerText.setText("没有更多内容~~");
	}

	/**
	 * totalItemCount includes the footer. With first 10, visible 9 and total 20, the test 10 + 9 +
	 * 1 >= 20 holds even though one row is still below the window.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 是否接近底部
		atBottom = (firstVisibleItem + visibleItemCount + 1 >= totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// 是否停在底部
			if (atBottom && !loading && !noMore && (loadMoreListener != null)) {
				// loading is set before the listener is called, so scroll stops during the load
				// cannot start a second one.
				loading = true;
				footerText.setVisibility(VISIBLE);
				loadMoreListener.onLoadMore();
			}
		}
	}

}
