/*
 * Runnable for the page's back() call: the host handles back first, then the payment WebView is
 * destroyed.
 */
package com.c3733.sdk.core.pay;

final class BackTask implements Runnable {
	
	private JavaScriptInterface owner;
	
	BackTask(JavaScriptInterface instance) {
		owner = instance;
	}

	@Override
	public final void run() {
		owner.host.handleBack();
		owner.webView.destroy();
	}
}
