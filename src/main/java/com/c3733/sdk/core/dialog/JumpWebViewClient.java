/*
 * WebViewClient for WebPageDialog that keeps http and https links inside the WebView and hands
 * every other scheme to the system as an ACTION_VIEW intent.
 */
package com.c3733.sdk.core.dialog;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.utils.ToastUtil;

final class JumpWebViewClient extends WebViewClient {
	private WebPageDialog webDialog;

	JumpWebViewClient(WebPageDialog webDialog) {
		this.webDialog = webDialog;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http")) {
			Logger.log("web jump to", url);
			view.loadUrl(url);
		} else {
			view.stopLoading();
			try {
				Logger.log("open url", url);
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				webDialog.getContext().startActivity(intent);
			} catch (Exception e) {
				ToastUtil.showShortToast("未找到相关应用");
				e.printStackTrace();
			}
		}

		// Returning true stops the WebView's own load, so http pages load only through the
		// explicit loadUrl call.
		return true;
	}

}
