/*
 * Handles one page of the message list for MessageListView. It stops the list's loading state,
 * appends the parsed NewsItems to owner.items and advances owner.pageIndex. The first page
 * attaches the adapter and stores the newest item's time; later pages only refresh the adapter.
 */
package com.c3733.sdk.core.floatview.profile;

import com.c3733.sdk.core.util.NewsItem;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 列表数据读取回调
 */
final class MessagePageCallback extends ResponseCallback {

    private MessageListView owner;

    MessagePageCallback(MessageListView listView) {
        this.owner = listView;
    }

    @Override
    public final void onFailure(int status, String message) {
        LoadingDialog.dismiss();
        // Loading also stops on failure. pageIndex is not advanced, so the next request asks for
        // the same page.
        this.owner.listView.finishLoading();
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        this.owner.listView.finishLoading();

        if (response.isSuccess()) {
            try {
                JSONArray newsIds = response.getNestedArray("list");
                if (newsIds != null) {
                    int size = newsIds.length();
                    for (int i = 0; i < size; i++) {
                        this.owner.items.add(new NewsItem(newsIds.getJSONObject(i)));
                    }
                    // Page 1 is the first fetch. The adapter is attached only now, and the time of
                    // items.get(0) is saved as "message_new_millis" under "sdk_config".
                    if (this.owner.pageIndex == 1) {
                        if (!this.owner.items.isEmpty()) {
                            PreferenceHelper.write(this.owner.getContext(), "sdk_config", "message_new_millis", ((NewsItem) this.owner.items.get(0)).newsTime);
                        }
                        this.owner.listView.setAdapter(this.owner.adapter);
                    } else {
                        this.owner.adapter.notifyDataSetChanged();
                    }

                    // A page shorter than 20 items is treated as the last one: 12 items shows the
                    // no-more footer, while 20 does not.
                    if (size < 20) {
                        this.owner.listView.showNoMore();
                    }
                }
            } catch (JSONException e) {
                Logger.error(e);
            }

            // pageIndex advances on every successful response, even when the list is missing or
            // parsing failed.
            this.owner.pageIndex++;
        }
    }
}
