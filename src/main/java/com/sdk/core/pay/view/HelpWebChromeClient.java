/*
 * Drives PayHelpView's progress bar from WebView load progress. At 100 the bar is hidden;
 * otherwise it is shown with the current value, so it reappears whenever another page starts
 * loading.
 */
package com.sdk.core.pay.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 充值说明WebChromeClient
 */
final class HelpWebChromeClient extends WebChromeClient {
	private PayHelpView owner;
	
	HelpWebChromeClient(PayHelpView owner) {
		this.owner = owner;
	}
	
	@Override public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			owner.progressBar.setVisibility(View.GONE);
		} else {
			owner.progressBar.setVisibility(View.VISIBLE);
			owner.progressBar.setProgress(newProgress);
		}
	}
}
