/*
 * Lets RechargeWebView react when a page closes its own window: the WebView is destroyed and the
 * host moves on to querying the order. Progress events get the default handling.
 */
package com.sdk.core.pay.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 支付WebChromeClient
 */
final class PayWebChromeClient extends WebChromeClient {
	private RechargeWebView owner;
	
	PayWebChromeClient(RechargeWebView owner) {
		this.owner = owner;
	}
	
	@Override public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
	
	@Override public final void onCloseWindow(WebView view) {
		view.destroy();
		// 如果是关闭 WebView的窗口，就转到查询订单那里去
		owner.host.queryOrder();
	}
}
