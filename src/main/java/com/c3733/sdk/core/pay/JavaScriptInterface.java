/*
 * Exposes methods to JavaScript in the payment WebView so the page can drive payment, navigation,
 * dialogs and app launching. Many calls wrap their work in small Runnable tasks and post them to a
 * Handler made on the constructing thread, because bridge methods are invoked on a WebView
 * background thread. Simple queries such as checkInstall, init and the version getters return
 * directly. Some others, such as showLoadingDialog, ptbPay, openApp and startWechatPay, also act
 * on the calling thread. The tasks reach back through the package-private host and webView fields,
 * and several methods write into host.payParams, which channels and order queries later read.
 */
package com.c3733.sdk.core.pay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.SdkVersionInfo;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.pay.channel.BasePayChannel;
import com.c3733.sdk.core.pay.channel.WeChatChannel;
import com.c3733.sdk.core.dialog.PaySuccessDialog;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.ToastUtil;

import org.json.JSONObject;

public class JavaScriptInterface {
	
	private Handler handler;
	/**
	 * Package-private so the posted tasks and callbacks in this package can reach the host and its
	 * pay parameters.
	 */
	PayLayout host;
	WebView webView;
	
	public JavaScriptInterface(PayLayout host, WebView webView) {
		this.host = host;
		this.webView = webView;
		// The Handler binds to the Looper of the thread that constructs this object, so posted
		// tasks run on that thread.
		handler = new Handler();
	}
	
	@JavascriptInterface
	public void back() {
		Logger.debug("back");
		handler.post(new BackTask(this));
	}
	
	@JavascriptInterface
	public void cancelPay() {
		handler.post(new PayCancelTask(this));
	}
	
	@JavascriptInterface
	public void cardPay() {
		handler.post(new CardPayTask(this));
	}
	
	@JavascriptInterface
	public boolean checkInstall(String packageName) {
		return SdkUtils.isPackageInstalled(host.getContext(), packageName);
	}
	
	@JavascriptInterface
	public void close() {
		Logger.debug("close window");
		handler.post(new CloseTask(this));
	}
	
	@JavascriptInterface
	public void dismissLoadingDialog() {
		handler.post(new LoadingDismissTask(this));
	}
	
	/**
	 * Builds and returns the JSON text {"verify":1} on each call; an exception from put is only
	 * logged.
	 */
	@JavascriptInterface
	public String init() {
		JSONObject jObj = new JSONObject();
		
		try {
			jObj.put("verify", 1);
		} catch (Exception e) {
			Logger.error(e);
		}
		
		return jObj.toString();
	}
	
	/**
	 * After the SDK logs out, an action.logout intent is broadcast through LightBroadcastManager
	 * so in-process receivers can react.
	 */
	@JavascriptInterface
	public void logout() {
		GameSDK.defaultSDK().logout();
		Intent logoutIntent = new Intent("action.logout");
		LightBroadcastManager.getInstance().sendBroadcast(logoutIntent);
	}
	
	/**
	 * Any exception while getting or starting the launch intent is caught, logged and shown as a
	 * short toast.
	 */
	@JavascriptInterface
	public void openApp(String packageName) {
		try {
			Logger.debug("open app", packageName);
			PackageManager manager = host.getContext().getPackageManager();
			Intent intent = manager.getLaunchIntentForPackage(packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (!SdkUtils.isEmptyString(packageName)) {
				intent.setPackage(packageName);
			}
			host.getContext().startActivity(intent);
		} catch (Exception e) {
			ToastUtil.showShortToast("未找到相关应用");
			Logger.error(e);
		}
	}
	
	/**
	 * The one-argument overloads here and for openWindow forward null for the optional argument.
	 */
	@JavascriptInterface
	public void openUrl(String url) {
		openUrl(url, null);
	}
	
	@JavascriptInterface
	public void openUrl(String url, String packageName) {
		SdkUtils.openUriIntent(host.getContext(), url, packageName);
	}

	@JavascriptInterface
	public void openWindow(String url) {
		openWindow(url, null);
	}
	
	/**
	 * setQueryPending runs on the calling thread before OpenWindowTask is posted to show the new
	 * window.
	 */
	@JavascriptInterface
	public void openWindow(String url, String title) {
		host.setQueryPending();
		Logger.debug("open window", title + ":" + url);
		handler.post(new OpenWindowTask(this, title, url));
	}
	
	/**
	 * Forwards an empty message. Both overloads post PayErrorTask, which reports the error and
	 * clears the host's querying flag.
	 */
	@JavascriptInterface
	public void payError() {
		payError("");
	}
	
	@JavascriptInterface
	public void payError(String errMsg) {
		handler.post(new PayErrorTask(this, errMsg));
	}
	
	@JavascriptInterface
	public void paySuccess() {
		paySuccess("");
	}
	
	/**
	 * The orderId argument is not passed on; PaySuccessTask makes the host query the order in
	 * payParams.
	 */
	@JavascriptInterface
	public void paySuccess(String orderId) {
		handler.post(new PaySuccessTask(this));
	}
	
	/**
	 * Shows a loading dialog before sending the request; PtbPayCallback dismisses it on both
	 * success and failure.
	 */
	@JavascriptInterface
	public void ptbPay() {
		LoadingDialog.show(host.getContext(), "");
		ApiRequests.requestPtbPay(host.payParams, new PtbPayCallback(this));
	}
	
	@JavascriptInterface
	public void queryOrder() {
		queryOrder(null);
	}
	
	/**
	 * A non-empty orderId overwrites payParams.order_id, while null or empty keeps the stored one.
	 * For example, queryOrder() passes null, so the current order_id is queried.
	 */
	@JavascriptInterface
	public void queryOrder(String orderId) {
		PayParams params = host.payParams;
		if (!SdkUtils.isEmptyString(orderId)) {
			params.order_id = orderId;
		}
		Logger.debug("queryOrder", params.order_id);
		handler.post(new QueryOrderTask(this));
	}
	
	@JavascriptInterface
	public int sdkVersionCode() {
		return SdkVersionInfo.getInstance().versionCode;
	}
	
	@JavascriptInterface
	public String sdkVersionName() {
		return SdkVersionInfo.getInstance().versionName;
	}
	
	/**
	 * Showing the loading dialog happens directly, while dismissLoadingDialog goes through a
	 * posted LoadingDismissTask.
	 */
	@JavascriptInterface
	public void showLoadingDialog() {
		LoadingDialog.show(host.getContext(), null);
	}
	
	@JavascriptInterface
	public void showLoadingDialog(String msg) {
		LoadingDialog.show(host.getContext(), msg);
	}
	
	/**
	 * Shows PaySuccessDialog on the handler's thread with an empty order id and the host as its
	 * owner.
	 */
	@JavascriptInterface
	public void showSuccessDialog() {
		handler.post(new Runnable() {
			public void run() {
				PaySuccessDialog successDialog = new PaySuccessDialog(host.getContext(), host);
				successDialog.setOrderId("");
				successDialog.show();
			}
		});
	}
	
	@JavascriptInterface
	public void showToast(String msg) {
		handler.post(new ToastTask(this, msg));
	}
	
	@JavascriptInterface
	public void startAlipay() {
		handler.post(new AlipayTask(this));
	}
	
	@JavascriptInterface
	public void startAlipayByOrderId(String orderId) {
		handler.post(new AlipayOrderIdTask(this, orderId));
	}
	
	@JavascriptInterface
	public void startAlipayByOrderInfo(String orderInfo) {
		handler.post(new AlipayOrderInfoTask(this, orderInfo));
	}
	
	/**
	 * Sets pay_type to the fixed code 1310 before posting; the task reads payParams only when it
	 * runs.
	 */
	@JavascriptInterface
	public void startIpaynowWechatPay() {
		host.payParams.pay_type = "1310";
		handler.post(new IpaynowWechatPayTask(this));
	}
	
	/**
	 * Writes both the order id and pay type into the shared payParams before posting the task that
	 * reads them.
	 */
	@JavascriptInterface
	public void startIpaynowWechatPayByOrderId(String orderId) {
		host.payParams.order_id = orderId;
		host.payParams.pay_type = "1310";
		handler.post(new IpaynowWechatPayByOrderIdTask(this));
	}
	
	@JavascriptInterface
	public void startIpaynowWechatPayByToken(String token) {
		handler.post(new IpaynowWechatPayByTokenTask(this, token));
	}
	
	/**
	 * Runs without posting: it stores orderInfo as pay_params, starts WeChatChannel directly, then
	 * tells the host that payment started.
	 */
	@JavascriptInterface
	public void startWechatPay(String orderInfo) {
		PayParams params = host.payParams;
		params.pay_params = orderInfo;
		
		Logger.info("pay channel", "wechat_pay");
		BasePayChannel channel = new WeChatChannel(host, params);
		channel.startPay();
		host.onPayStarted();
	}
	
}
