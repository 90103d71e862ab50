/*
 * Hosts the recharge pages in a JavaScript-enabled WebView. submitOrder posts the order to the pay
 * center. PayWebViewClient and PayWebChromeClient route links, loading state and window closing,
 * and a JavaScriptInterface is exposed to pages as "client". The back key and the back button both
 * go through exitPage, which posts an ExitPageTask to the handler. Menu items call
 * host.showResultView or host.showErrorView, and release destroys the WebView.
 */
package com.sdk.core.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.network.PayUrls;
import com.c3733.sdk.core.pay.JavaScriptInterface;
import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.core.ui.Releasable;
import com.c3733.sdk.core.ui2.MenuItem;
import com.c3733.sdk.core.ui2.MenuListener;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.Logger;

/**
 * 充值页面
 */
@SuppressLint("ResourceAsColor")
public final class RechargeWebView extends PayBaseView implements Releasable, MenuListener {
	/** 网页控件 */
	WebView webView;
	
	private JavaScriptInterface jsInterface;
	/**
	 * Created on the thread that builds the view and bound to that thread's Looper, so posted
	 * tasks run there.
	 */
	private Handler handler = new Handler();

	
	public RechargeWebView(PayLayout payLayout, Context context) {
		super(payLayout, context);
		
		// webView is used right after super, so initView must already have created it. The field
		// has no initializer, which would otherwise run here and reset it.
		jsInterface = new JavaScriptInterface(payLayout, webView);
		webView.addJavascriptInterface(jsInterface, "client");
	}

	/**
	 * 加载支付主页面
	 */
	public final void submitOrder() {
		// The order id is turned into a request body and POSTed, encoded with the platform default
		// charset, which is UTF-8 on Android.
		String params = SdkUtils.buildRequestBody(host.payParams.order_id);
		webView.postUrl(PayUrls.payCenterUrl(), params.getBytes());
	}
	
	public final void loadPage(String url) {
		webView.loadUrl(url);
	}

	/**
	 * 调起外部应用打开链接
	 */
	public final void openExternal(String url) {
		SdkUtils.openUriIntent(getContext(), url, null);
	}

	
	@Override public final void release() {
		webView.destroy();
	}
	
	@Override public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key press, not its release, triggers the exit. Returning false leaves every
		// other key to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			exitPage();
			return true;
		}
		
		return false;
	}
	
	@Override public final boolean onBackClicked(View v) {
		exitPage();
		return true;
	}
	
	@Override public final void onMenuClicked(int id) {
		switch (id) {
		// These ids match the ones registered in initData; any other id does nothing.
		case 0xaaaa: host.showResultView(); break;
		case 0xbbbb: host.showErrorView(); break;
		}
	}
	
	@Override public final void onClick(View v) {
	}
	
	private void exitPage() {
		Logger.debug("back");
		// The task runs on a later turn of the message loop, after the current key or click
		// handling has returned.
		handler.post(new ExitPageTask(this));
	}

	
	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	@Override protected final void initView(Context context) {
		setBackgroundColor(Color.WHITE);
		
		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		// 设置支持javascript
		settings.setJavaScriptEnabled(true);
		// 适应屏幕
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 软件绘制
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Passing true also clears cached files on disk.
		webView.clearCache(true);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(webView, params);
	}

	@Override protected final void initData(Context context) {
		addMenuItem(new MenuItem(0xaaaa, "充值记录"));
		addMenuItem(new MenuItem(0xbbbb, "充值说明"));
	}

	// 添加webviewclient对象
	@Override protected final void initListeners() {
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new PayWebChromeClient(this));
	}
}
