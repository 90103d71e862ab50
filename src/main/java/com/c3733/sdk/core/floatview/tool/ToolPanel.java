/*
 * Static entry point that opens the customer-service URL in a WebPageView over the SDK's current
 * activity.
 */
package com.c3733.sdk.core.floatview.tool;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.dialog.WebPageView;
import com.c3733.sdk.core.network.ApiUrls;

/**
 * 工具面板的外部入口
 */
public final class ToolPanel {

	/**
	 * 反馈：在全屏网页中打开客服页面
	 */
	public static void openFeedback() {
		WebPageView page = new WebPageView(GameSDK.defaultSDK().getActivityContext());
		page.setTitle("客服");
		page.setUrl(ApiUrls.kefuUrl());
		page.show();
	}
}
