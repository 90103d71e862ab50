/*
 * Runnable for openWindow. It builds a RechargeWebView with its menu hidden and sets the title
 * only when one was given. The host then shows the view, after which the URL is loaded into it.
 */
package com.c3733.sdk.core.pay;

import com.sdk.core.pay.view.RechargeWebView;

final class OpenWindowTask implements Runnable {
	
	private JavaScriptInterface owner;
	private final String title;
	private final String url;
	
	OpenWindowTask(JavaScriptInterface instance, final String title, final String url) {
		owner = instance;
		this.title = title;
		this.url = url;
	}
	
	@Override
	public final void run() {
		RechargeWebView rechargeView = new RechargeWebView(owner.host, owner.host.getContext());
		rechargeView.hideMenu();
		if (title != null) {
			rechargeView.setTitle(title);
		}
		owner.host.showView(rechargeView);
		rechargeView.loadPage(url);
	}
	
}
