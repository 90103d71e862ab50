package com.c3733.sdk.core.floatview.menu;

import org.json.JSONArray;

import com.c3733.sdk.core.common.MessageInfo;
import com.c3733.sdk.core.helper.ErrorLogger;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;

final class NewMessageCallback extends ApiCallback {

	private final long timestamp;
	private FloatMenuView menu;

	NewMessageCallback(FloatMenuView menu, long newTimeStamp) {
		this.menu = menu;
		this.timestamp = newTimeStamp;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response.isSuccess()) {
			try {
				final JSONArray jsonArray = response.getJSONArray("list");
				if (jsonArray != null && jsonArray.length() > 0) {
					final MessageInfo message =
							new MessageInfo(jsonArray.getJSONObject(0));
					if (message.timeMillis > timestamp) {//最新消息时间戳大于此戳
						menu.highlightItem(4100);
					}
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}
}
