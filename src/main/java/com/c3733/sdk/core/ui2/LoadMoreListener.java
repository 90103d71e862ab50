/*
 * Callback that LoadMoreListView invokes when an idle scroll rests near the bottom.
 */
package com.c3733.sdk.core.ui2;

public interface LoadMoreListener {

	void onLoadMore();
}
