/*
 * Web page popup shown through FullScreenDialog: a white panel with a title bar holding back and
 * close icons, a WebView and a thin progress bar. loadPost stores a URL and POST body and starts
 * loading. show() attaches the layout and loads the stored URL again, by GET when no body is set.
 * JumpWebViewClient handles link navigation and ProgressChromeClient handles progress. This class
 * is the dialog's key listener, so the back key walks web history before closing. Closing destroys
 * the WebView and then dismisses.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.Logger;

/**
 * 网页弹窗
 * 
 */
@SuppressLint({"ResourceAsColor", "JavascriptInterface"})
public final class WebPageDialog extends BaseRelativeLayout implements DialogInterface.OnKeyListener {
	
	// Created by show(), non-cancelable, with this object as its key listener.
	private FullScreenDialog dialog;

	private RelativeLayout container;
	
	private ImageView backButton;
	
	private ImageView closeButton;
	
	private TextView titleView;
	
	private WebView webView;
	
	// Package-private so ProgressChromeClient can update it directly.
	ProgressBar progressBar;
	
	// Remembered by loadPost so show() can load it; a null postData next to it means a GET load.
	private String url;
	
	private byte[] postData;
	
	/**
	 * 构造WebPageDialog
	 * 
	 * @param context 环境
	 */
	public WebPageDialog(Context context) {
		super(context);
	}
	
	/**
	 * 显示网页弹窗
	 */
	public final void show() {
		if (dialog == null)
			dialog = new FullScreenDialog(getContext(), false, this);

		dialog.show(this);
		// Only URLs starting with "http" are loaded; a null or empty URL, as before any loadPost
		// call, loads nothing.
		if (!SdkUtils.isEmptyString(url) && url.startsWith("http")) {
			Logger.log("load url", url);
			if (postData == null)
				webView.loadUrl(url);
			else
				webView.postUrl(url, postData);
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected final void initView(Context context) {
		container = new RelativeLayout(context);
		container.setBackgroundColor(Color.WHITE);
		// The panel is 860 x 680 units in landscape and 680 x 860 in portrait, centred in the
		// full-screen layout.
		int width = landscape ? getPixelWith720(860) : getPixelWith720(680);
		int height = landscape ? getPixelWith720(680) : getPixelWith720(860);
		LayoutParams params = new LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(container, params);

		RelativeLayout titleLayout = new RelativeLayout(context);
		// The hash code serves as an id so the WebView and the progress bar can sit below the
		// title bar.
		titleLayout.setId(titleLayout.hashCode());
		titleLayout.setBackgroundColor(Color.WHITE);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(100));
		container.addView(titleLayout, params);

		backButton = SdkUtils.createImageView(context, "arrow_left_black");
		backButton.setPadding(getPixelWith750(29), getPixelWith750(20), getPixelWith750(29), getPixelWith750(20));
		int size = getPixelWith750(79);
		params = new LayoutParams(size, size);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayout.addView(backButton, params);

		titleView = SdkUtils.createTextView(context, "", 0xFF000000, getPixelWith750(36));
		titleView.setTextSize(18);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleView, params);

		closeButton = SdkUtils.createImageView(context, "close");
		closeButton.setPadding(getPixelWith750(25), getPixelWith750(27), getPixelWith750(25), getPixelWith750(27));
		size = getPixelWith750(80);
		params = new LayoutParams(size, size);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = getPixelWith750(4);
		titleLayout.addView(closeButton, params);

		View divider = new View(context);
		divider.setBackgroundColor(0xFFE5E5E5);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleLayout.addView(divider, params);

		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, titleLayout.getId());
		container.addView(webView, params);

		// Added after the WebView, so it draws over the top 10 units of the page.
		progressBar = SdkUtils.createLoadingBar(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(10));
		params.addRule(RelativeLayout.BELOW, titleLayout.getId());
		container.addView(progressBar, params);
	}
	
	public final void setTitle(String title) {
		titleView.setText(title);
	}
	
	public final void loadPost(String url, byte[] postData) {
		this.url = url;
		this.postData = postData;
		// Loading starts at once; show() later loads the same URL and body again.
		webView.postUrl(url, postData);
	}
	
	@Override
	protected final void initData(Context context) {
		
	}

	@Override
	protected final void initListeners() {
		webView.setWebViewClient(new JumpWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	protected final void onPreInit(Context context) {
		
	}
	
	// Steps back in web history when it can; on the first page, back instead destroys the WebView
	// and closes the popup.
	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			webView.destroy();
			dialog.dismiss();
		}
	}

	@Override
	public final void onClick(View v) {
		if (v == backButton) {
			goBack();
		} else if (v == closeButton) {
			webView.destroy();
			dialog.dismiss();
		}
	}
	
	@Override
	protected final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN is handled, so one press moves back once; returning true also stops the
		// dialog's own back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			return true;
		}
		return false;
	}
}
