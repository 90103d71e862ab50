/*
 * Mirrors the WebView's page-load progress onto the owning WebPageView's progress bar. The bar
 * shows the current value while loading and is hidden once progress reaches 100.
 */
package com.c3733.sdk.core.dialog;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebPageChromeClient extends WebChromeClient {
	
	private WebPageView owner;
	
	WebPageChromeClient(WebPageView instance) {
		owner = instance;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			owner.progressBar.setVisibility(View.GONE);
		} else {
			owner.progressBar.setProgress(newProgress);
			owner.progressBar.setVisibility(View.VISIBLE);
		}
	}

}
