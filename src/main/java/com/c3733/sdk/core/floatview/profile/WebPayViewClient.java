/*
 * Decides how links clicked in WebPayPanel open. Any URL starting with "http", which includes
 * https, loads in the same WebView; other schemes go to SdkUtils.openUriIntent. Returning true
 * stops the WebView's own handling in both cases.
 */
package com.c3733.sdk.core.floatview.profile;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.util.SdkUtils;

final class WebPayViewClient extends WebViewClient {

    /**
     * Supplies the Context for non-http URLs.
     */
    private WebPayPanel panel;

    WebPayViewClient(WebPayPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http")) {
            // Loading the URL by hand keeps navigation inside this WebView instead of leaving the
            // app.
            view.loadUrl(url);
        } else {
            SdkUtils.openUriIntent(panel.getContext(), url, null);
        }
        return true;
    }
}
