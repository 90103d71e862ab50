/*
 * Routes links and load state for RechargeWebView. http and https URLs stay in the WebView, and
 * any other scheme goes to owner.openExternal. A loading dialog covers each page from start to
 * finish.
 */
package com.sdk.core.pay.view;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.Logger;

/**
 * 支付WebViewClient
 */
final class PayWebViewClient extends WebViewClient {
	private RechargeWebView owner;
	
	PayWebViewClient(RechargeWebView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http")) {
			Logger.debug("web jump", url);
			view.loadUrl(url);
		} else {
			view.stopLoading();
			owner.openExternal(url);
		}

		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		LoadingDialog.show(owner.getContext(), "加载中...");
		
		// Offline, cached copies are used even when stale, so a page seen before can still appear;
		// online, the normal cache rules apply.
		if (SdkUtils.isNetworkAvailable(owner.getContext())) {
			// 有网络
			owner.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {  
			// 从缓存加载
			owner.webView.getSettings().setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK );
		}
		
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Closes the dialog that onPageStarted opened.
		LoadingDialog.dismiss();
		super.onPageFinished(view, url);
	}
}
