/*
 * Shows the customer-service web page in a full-size WebView with JavaScript and DOM storage
 * turned on. It also exposes a JavaScriptInterface, bound to the float menu, to the page under the
 * name "BOX". Callers call load() to open the page and forward key events so that Back walks the
 * page history first. They call release() to destroy the WebView when done. Links with an http
 * prefix stay inside the view; any other scheme goes to SdkUtils.openUriIntent.
 */
package com.c3733.sdk.core.floatview.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.floatview.JavaScriptInterface;
import com.c3733.sdk.core.floatview.menu.FloatMenuView;
import com.c3733.sdk.core.network.ApiUrls;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.ui.Releasable;
import com.c3733.sdk.core.util.SdkUtils;

/**
 * 客服页面：客服网页与其 JS 桥
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public final class ServicePage extends BaseRelativeLayout implements Releasable {

	private WebView webView;

	public ServicePage(Context context, FloatMenuView menu) {
		super(context);
		// webView is used right after super(context), so initView must already have created it by
		// this point.
		webView.addJavascriptInterface(new JavaScriptInterface(menu), "BOX");
	}

	@Override
	protected void initView(Context context) {
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		addView(webView, new RelativeLayout.LayoutParams(-1, -1));
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected void initListeners() {
		webView.setWebViewClient(new PageClient(this));
	}

	public void load() {
		webView.loadUrl(ApiUrls.kefuUrl());
	}

	@Override
	public void release() {
		// Once destroyed, the WebView must not be loaded again, so load() cannot be used after
		// release().
		webView.destroy();
	}

	/**
	 * 返回键先回退网页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When there is no page history this returns false, which leaves Back to the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	private static final class PageClient extends WebViewClient {
		private final ServicePage page;

		PageClient(ServicePage page) {
			this.page = page;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The prefix check covers both http and https; a custom scheme leaves the WebView
			// through an intent.
			if (url.startsWith("http")) {
				view.loadUrl(url);
			} else {
				SdkUtils.openUriIntent(page.getContext(), url, null);
			}
			// This always returns true, so the WebView never navigates on its own and every link
			// goes through the branch above.
			return true;
		}
	}
}
