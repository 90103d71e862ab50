/*
 * Runs a card payment in a cashier WebView. Construction opens a loading dialog and requests an
 * order. postOrder turns order JSON into a form that is POSTed to PayUrls.cashierUrl. The page
 * calls back through this object, exposed as "back_game", to return via an order query, verify the
 * order, copy a gift code or open a link in another app.
 */
package com.sdk.core.pay.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.network.PayUrls;
import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.utils.ToastUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class ShengFuCardPayView extends PayBaseView{
	WebView webView;

	public ShengFuCardPayView(PayLayout payLayout, Context context){
		super(payLayout, context);

		LoadingDialog.show(getContext(), null);
		// host is read right after super, so the base constructor must already have set it.
		ApiRequests.requestShengPay(host.payParams, new CardPayOrderCallback(this));
	}

	
	@Override public void onClick(View v) {
	}

	@Override protected final void initView(Context context) {
		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.addJavascriptInterface(this, "back_game");

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(webView, params);
	}

	@Override protected final void initData(Context context) {
		setTitle("收银台");
		hideMenu();
	}

	@Override protected final void initListeners() {
		webView.setWebViewClient(new CardPayWebViewClient(this));
	}

	@JavascriptInterface
	public void goToGame(int gold) {
		host.queryOrder();
	}

	@JavascriptInterface
	public void goToGame() {
		host.queryOrder();
	}

	@JavascriptInterface
	public void verifyOrder() {
		// Without an order id there is nothing to verify, so this falls back to the plain order
		// query.
		if (SdkUtils.isEmptyString(host.payParams.order_id)) {
			goToGame();
			return;
		}

		LoadingDialog.show(getContext(), null);
		ApiRequests.queryOrder(host.payParams, new OrderQueryCallback(this));
	}

	@JavascriptInterface
	public void goToGift(String gift) {
		// Above API 11 the code uses ClipData and the content ClipboardManager; API 11 and below
		// use the older text ClipboardManager.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData data = ClipData.newPlainText("simple text", gift);
			clip.setPrimaryClip(data);
			ToastUtil.showLongToast("复制成功，请尽快使用");
		} else {
			android.text.ClipboardManager clip = (android.text.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(gift);
			ToastUtil.showLongToast("复制成功，请尽快使用");
		}
	}

	@JavascriptInterface
	public void loadUrlToBrowse(String url) {
		openExternalUrl(url);
	}

	private void openExternalUrl(String url) {
		try {
			Uri uri = Uri.parse( url );
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK lets the activity start even when the context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		} catch (Exception e) {
			// Any failure, such as no app handling the URI, ends in a toast instead of a thrown
			// exception.
			ToastUtil.showShortToast("未找到相关应用");
			Logger.error( e );
		}
	}

	static void openUrl(ShengFuCardPayView view, String url) {
		view.openExternalUrl(url);
	}

	/**
	 * 将下单返回的参数拼成表单, 提交到支付页面
	 */
	static void postOrder(ShengFuCardPayView view, String json) {
		StringBuffer buffer = new StringBuffer();
		String body;
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Every key except "or" goes into the form; "or" is only logged.
				if (!"or".equals(key)) {
					String value = object.getString(key);
					// Values are URI-encoded and joined as key=value& in the order keys() yields
					// them. For example, {"a":"1 2","b":"x"} gives a=1%202&b=x once the trailing &
					// is cut.
					buffer.append(key).append("=").append(Uri.encode(value)).append("&");
					continue;
				}
				Log.e("签名原文", "" + object.getString(key));
			}
			// An object with no sendable keys gives an empty body.
			body = buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "";
		} catch (JSONException e) {
			Logger.error(e);
			// Malformed JSON leaves body null, and that case falls to the same failure check.
			body = null;
		}

		if (SdkUtils.isEmptyString(body)) {
			ToastUtil.showShortToast("下单失败");
			// On failure the user is told, and handleBack takes the host away from this view.
			view.host.handleBack();
		} else {
			view.webView.postUrl(PayUrls.cashierUrl, body.getBytes());
		}
	}
}
