package com.sdk.core.pay.view;

final class ReloadTask implements Runnable {
	private RechargeWebView owner;
	
	ReloadTask(RechargeWebView owner) {
		this.owner = owner;
	}
	
	@Override public final void run() {
		owner.webView.destroy();
		owner.host.handleBack();
	}
}
