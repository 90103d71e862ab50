/*
 * Drives WebPayPanel's progress bar from WebView load progress: the bar is hidden at 100 and
 * otherwise set and shown. INVISIBLE keeps its layout space, so the WebView below does not shift.
 */
package com.c3733.sdk.core.floatview.profile;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebPayChromeClient extends WebChromeClient {

    private WebPayPanel panel;

    WebPayChromeClient(WebPayPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            panel.progressBar.setVisibility(View.INVISIBLE);
        } else {
            panel.progressBar.setProgress(newProgress);
            panel.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
