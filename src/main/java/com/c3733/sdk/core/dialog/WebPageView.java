/*
 * Builds a full-screen web page with a title bar (back arrow, centred title, close button and
 * divider) above a WebView and a thin progress bar, shows it in a FullScreenDialog, and loads a
 * URL by GET or POST. Callers set the URL, the optional post body and the title before calling
 * show(). The view is both the dialog's key listener and the click listener for both buttons. Back
 * steps through the WebView history and closes the page only when no history is left. The
 * WebPageViewClient and WebPageChromeClient attached in initListeners feed navigation and progress
 * back into this view.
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

@SuppressLint({ "ResourceAsColor", "JavascriptInterface" })
public final class WebPageView extends BaseRelativeLayout implements DialogInterface.OnKeyListener {


	private TextView titleView;
	private ImageView backButton, closeButton;
	private String url;
	private byte[] postData;
	private WebView webView;
	// Package-private so WebPageChromeClient can update it. It sits BELOW the same title layout id
	// as the WebView, so it overlaps the WebView's top edge.
	ProgressBar progressBar;
    // Created on the first show() and reused afterwards. onClick and goBackOrClose dismiss it, so
    // they rely on show() having run.
    private FullScreenDialog dialog;
	
	public WebPageView(Context context) {
		super(context);
	}
	
	public final void show() {
        if (dialog == null) {
            dialog = new FullScreenDialog(getContext(), false, this);
        }
        dialog.show(this);
        
		// Only URLs starting with "http" (which includes https) are loaded. A null, empty or
		// other-scheme URL leaves a blank WebView in the dialog.
		if (!SdkUtils.isEmptyString(url) && url.startsWith("http") ) {
			Logger.info("load url", url);
			// A non-null postData turns the request into a POST with that body; null keeps a plain
			// GET.
			if (postData == null) {
				webView.loadUrl(url);
			} else {
				webView.postUrl(url, postData);
			}
			
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected final void initView(final Context context) {
		setBackgroundColor(Color.WHITE);
		
		final RelativeLayout titleLayout = new RelativeLayout(context);
		// The hash code is used as a view id so the WebView and the progress bar can be placed
		// BELOW this bar by id.
		titleLayout.setId(titleLayout.hashCode());
		titleLayout.setBackgroundColor(Color.WHITE);
		super.addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(100)));

		backButton = SdkUtils.createImageView(context, "arrow_left_black");
		backButton.setPadding(getPixelWith750(29), getPixelWith750(20), getPixelWith750(29), getPixelWith750(20));
		LayoutParams backButtonParams = new LayoutParams(getPixelWith750(79), getPixelWith750(79));
		backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayout.addView(backButton, backButtonParams);

		titleView = SdkUtils.createTextView(context, "", Color.BLACK, getPixelWith750(36));
		LayoutParams titleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleView, titleViewParams);

		closeButton = SdkUtils.createImageView(context, "close");
		closeButton.setPadding(getPixelWith750(25), getPixelWith750(27), getPixelWith750(25), getPixelWith750(27));
		LayoutParams closeButtonParams = new LayoutParams(getPixelWith750(80), getPixelWith750(80));
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeButtonParams.rightMargin = getPixelWith750(4);
		titleLayout.addView(closeButton, closeButtonParams);

		View line = new View(context);
		line.setBackgroundColor(0xffe5e5e5);
		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleLayout.addView(line, lineParams);

		webView = new WebView(context);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// A wide viewport with overview mode fits wide pages to the screen width when they load.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		webView.addJavascriptInterface(this, "");
		LayoutParams webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webViewParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
		super.addView(webView, webViewParams);

		progressBar = SdkUtils.createLoadingBar(context);
		LayoutParams progressBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(10));
		progressBarParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
		super.addView(progressBar, progressBarParams);
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	public final void setPostData(byte[] data) {
		postData = data;
	}
	
	@Override
	protected final void initData(final Context context) {
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	protected final void initListeners() {
		// Both clients are attached here so links stay in this WebView and progress reaches
		// progressBar.
		webView.setWebViewClient(new WebPageViewClient(this));
		webView.setWebChromeClient(new WebPageChromeClient(this));

		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	protected final void onPreInit(Context context) {
	}

	@Override
	public final void onClick(View view) {
		
		// The buttons are told apart by identity because they share this one listener.
		if (view == backButton) {
			goBackOrClose();
		} else if (view == closeButton) {
			// Close skips the history, destroys the WebView and dismisses the dialog at once.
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
		
		// Acting only on ACTION_DOWN handles each press once instead of on both down and up.
		// Returning true consumes the back key so the dialog does not also handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBackOrClose();
			return true;
		}
		return false;
	}
	
	// Shared by the back button and the back key. It goes one page back while the WebView has
	// history, and otherwise tears the page down the same way the close button does.
	private void goBackOrClose() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			webView.destroy();
			dialog.dismiss();
		}
	}
	
}
