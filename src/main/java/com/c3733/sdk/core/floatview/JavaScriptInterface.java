/*
 * Bridge object whose annotated methods a WebView page can call from JavaScript. It reports auth
 * data, device model and SDK version, and it opens apps, URLs and the game box app. WebView
 * delivers these calls off the main thread, so the UI work of closing the page, dismissing the
 * loading dialog and showing a toast is posted as small Runnables through a Handler. The host
 * supplies the Context used for package checks and launches.
 */
package com.c3733.sdk.core.floatview;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.SdkVersionInfo;
import com.c3733.sdk.core.floatview.account.FloatHost;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.SdkParam;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.ToastUtil;

import org.json.JSONObject;

public class JavaScriptInterface {
	FloatHost host;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this object.
	 */
	private Handler mainHandler;

	public JavaScriptInterface(FloatHost floatHost) {
		this.host = floatHost;
		this.mainHandler = new Handler();
	}

	@JavascriptInterface
	public boolean checkInstall(String packageName) {
		return SdkUtils.isPackageInstalled(this.host.getContext(), packageName);
	}

	@JavascriptInterface
	public void close() {
		Logger.debug("close window");
		mainHandler.post(new PageCloseTask(this));
	}

	@JavascriptInterface
	public void dismissLoadingDialog() {
		mainHandler.post(new HideLoadingTask(this));
	}

	@JavascriptInterface
	public String getAuthInfo() {
		// Fields are added one at a time. If a put fails, the error is logged and the JSON built
		// so far is still returned. isTest follows Logger.debugEnabled.
		JSONObject object = new JSONObject();
		try {
			object.put("channel", SdkUtils.getChannelName(SdkParam.getInstance().agentId));
			object.put("isTest", Logger.debugEnabled);
			object.put("token", getToken());
			object.put("uuid", SdkConfig.getDeviceId());
			object.put("versionCode", SdkVersionInfo.getInstance().versionCode);
		} catch (Exception e) {
			Logger.error(e);
		}
		String info = object.toString();
		Logger.debug("getAuthInfo");
		return info;
	}

	@JavascriptInterface
	public String getFrom() {
		Logger.debug("getFrom");
		return "3";
	}

	@JavascriptInterface
	public String getModel() {
		Logger.debug("getModel");
		return Build.MODEL;
	}

	@JavascriptInterface
	public String getToken() {
		Account account = CoreApi.getUserInfo();
		Logger.debug("getToken");
		// Returns an empty string rather than null when no account is present.
		return account == null ? "" : account.userToken;
	}

	@JavascriptInterface
	public void goToGame(String game) {
		Logger.debug("goToGame", game);
		SdkUtils.openGameBoxApp();
	}

	@JavascriptInterface
	public String init() {
		// The page always gets the same object, with verify set to 1.
		JSONObject object = new JSONObject();
		try {
			object.put("verify", 1);
		} catch (Exception e) {
			Logger.error(e);
		}
		return object.toString();
	}

	@JavascriptInterface
	public void logout() {
		GameSDK.defaultSDK().logout();
		LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
	}

	@JavascriptInterface
	public void openApp(String packageName) {
		try {
			// getLaunchIntentForPackage returns null for an app that is not installed or has no
			// launcher entry. The exception that follows lands in the catch, which shows a toast.
			// NEW_TASK lets the launch start from a context that is not an Activity.
			Intent intent = host.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			host.getContext().startActivity(intent);
		} catch (Exception e) {
			ToastUtil.showShortToast("未找到相关应用");
			Logger.error(e);
		}
	}

	@JavascriptInterface
	public void openInBrowser(String url) {
		Logger.debug("openInBrowser", url);
		// Every browser and URL request ends in openUrl(url, extra), where extra is null unless
		// the page passes one.
		openUrl(url);
	}

	@JavascriptInterface
	public void openUrl(String url) {
		openUrl(url, null);
	}

	@JavascriptInterface
	public void openUrl(String url, String extra) {
		SdkUtils.openUriIntent(this.host.getContext(), url, extra);
	}

	@JavascriptInterface
	public int sdkVersionCode() {
		return SdkVersionInfo.getInstance().versionCode;
	}

	@JavascriptInterface
	public String sdkVersionName() {
		return SdkVersionInfo.getInstance().versionName;
	}

	@JavascriptInterface
	public void sendOpen(boolean open) {
	}

	@JavascriptInterface
	public void showLoadingDialog() {
		LoadingDialog.show(this.host.getContext(), null);
	}

	@JavascriptInterface
	public void showLoadingDialog(String message) {
		LoadingDialog.show(this.host.getContext(), message);
	}

	@JavascriptInterface
	public void showToast(String message) {
		// The task captures the message so that it is shown later on the handler's thread.
		this.mainHandler.post(new ToastTask(this, message));
	}

	@JavascriptInterface
	public void updateSession() {
	}
}
