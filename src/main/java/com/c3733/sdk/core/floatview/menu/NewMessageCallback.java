/*
 * Lights the message tab badge when the first article returned is newer than the stored message
 * time.
 */
package com.c3733.sdk.core.floatview.menu;

import org.json.JSONArray;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util.NewsItem;
import com.c3733.sdk.core.util2.Logger;

final class NewMessageCallback extends ResponseCallback {

	private final long timestamp;
	private FloatMenuView menu;

	NewMessageCallback(FloatMenuView menu, long newTimeStamp) {
		this.menu = menu;
		this.timestamp = newTimeStamp;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		if (response.isSuccess()) {
			try {
				final JSONArray jsonArray = response.getNestedArray("list");
				if (jsonArray != null && jsonArray.length() > 0) {
					final NewsItem message =
							new NewsItem(jsonArray.getJSONObject(0));
					// Example: stored 1000 and first item time 1500 lights the badge, while 1000
					// or less leaves it off. Parse errors are only logged.
					if (message.newsTime > timestamp) {//最新消息时间戳大于此戳
						menu.highlightItem(4100);
					}
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}
}
