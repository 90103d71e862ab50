/*
 * WebView that shows one message's detail page; load opens the given URL.
 */
package com.c3733.sdk.core.floatview.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 消息详情网页
 */
public final class MessageDetailView extends WebView {

    public MessageDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 页内链接在本视图中打开
        setWebViewClient(new WebViewClient());
    }

    public final void load(String url) {
        loadUrl(url);
    }
}
