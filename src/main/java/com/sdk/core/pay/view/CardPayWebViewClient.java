/*
 * Keeps web pages inside the card pay view's WebView and hands links with other schemes to the
 * view's openUrl. The shared loading dialog is shown from the start of each page until it
 * finishes.
 */
package com.sdk.core.pay.view;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialog;

// WebViewClient for ShengFuCardPayView
final class CardPayWebViewClient extends WebViewClient {

    private ShengFuCardPayView payView;

    CardPayWebViewClient(ShengFuCardPayView payView) {
        this.payView = payView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Matches both http and https; any other scheme stops the current load and goes to the pay
        // view.
        if (url.startsWith("http")) {
            view.loadUrl(url);
        } else {
            view.stopLoading();
            ShengFuCardPayView.openUrl(this.payView, url);
        }
        // Always true, so every URL is handled here and never by the WebView's default handling.
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // LoadingDialog.show dismisses any previous dialog, so redirects that start pages again do
        // not stack spinners.
        LoadingDialog.show(this.payView.getContext(), "加载中...");
        if (SdkUtils.isNetworkAvailable(this.payView.getContext())) {
            this.payView.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // Offline, cached pages are used when they exist.
            this.payView.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        LoadingDialog.dismiss();
        super.onPageFinished(view, url);
    }
}
