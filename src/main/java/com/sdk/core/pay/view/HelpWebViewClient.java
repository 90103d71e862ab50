/*
 * Keeps http and https links inside the help WebView and hands every other scheme to another app
 * through SdkUtils.openUriIntent.
 */
package com.sdk.core.pay.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.util.SdkUtils;

/**
 * 充值说明WebViewClient
 */
final class HelpWebViewClient extends WebViewClient {
	private PayHelpView owner;
	
	HelpWebViewClient(PayHelpView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http")) {
			view.loadUrl(url);
		} else {
			view.stopLoading();
			// 调起系统其他应用
			SdkUtils.openUriIntent(owner.getContext(), url, null);
		}
		// Returning true means the WebView treats the URL as handled here, in both branches.
		return true;
	}
}
