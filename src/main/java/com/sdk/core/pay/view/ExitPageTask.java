/*
 * Destroys the owner's WebView first, then asks its host to handle back.
 */
package com.sdk.core.pay.view;

final class ExitPageTask implements Runnable {
	private RechargeWebView owner;
	
	ExitPageTask(RechargeWebView owner) {
		this.owner = owner;
	}
	
	@Override public final void run() {
		owner.webView.destroy();
		owner.host.handleBack();
	}
}
