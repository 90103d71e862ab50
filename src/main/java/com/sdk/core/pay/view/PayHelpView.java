/*
 * Shows the recharge help page in a full-size WebView with a thin progress bar across its top.
 * HelpWebViewClient and HelpWebChromeClient receive this view as owner. The chrome client reads
 * progressBar directly, which is why that field is package-visible. release destroys the WebView,
 * so the view must not load pages afterwards.
 */
package com.sdk.core.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.network.PayUrls;
import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.core.ui.Releasable;
import com.c3733.sdk.core.util.SdkUtils;

/**
 * 充值说明页面
 */
@SuppressLint("ResourceAsColor")
public final class PayHelpView extends PayBaseView implements Releasable {
	/** 网页控件 */
	private WebView webView;
	/** 加载进度条 */
	ProgressBar progressBar;

	
	public PayHelpView(PayLayout payLayout, Context context) {
		super(payLayout, context);
	}
	
	
	@Override public final void release() {
		webView.destroy();
	}
	
	@Override public final void onClick(View v) {
	}

	
	@Override protected final void initView(Context context) {
		webView = new WebView(context);
		webView.setBackgroundColor(Color.WHITE);
		addView(webView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		progressBar = SdkUtils.createLoadingBar(context);
		// Added after the WebView, so the bar is drawn over the page rather than behind it.
		addView(progressBar, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(8)));
		
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.setWebChromeClient(new HelpWebChromeClient(this));
		
		// The clients are set before this load, so even the first page drives the bar and has its
		// links routed.
		webView.loadUrl(PayUrls.payDescUrl());
	}
	

	@Override protected final void initData(Context context) {
		setTitle("充值说明");
		hideMenu();
	}

	@Override protected final void initListeners() {
	}
}
