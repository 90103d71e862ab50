/*
 * Chrome client that mirrors a WebView's load progress in WebPageDialog's progressBar and hides
 * the bar once loading reaches 100.
 */
package com.c3733.sdk.core.dialog;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

	private WebPageDialog webDialog;

	ProgressChromeClient(WebPageDialog webDialog) {
		this.webDialog = webDialog;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if(newProgress == 100){
			webDialog.progressBar.setVisibility(View.GONE);
		} else {
			// Any value below 100 updates the bar and shows it again; for example, 40 shows the
			// bar at 40.
			webDialog.progressBar.setProgress(newProgress);
			webDialog.progressBar.setVisibility(View.VISIBLE);
		}
	}
}
