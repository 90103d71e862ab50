/*
 * CoreApi is the core implementation of SDKInterface and keeps one shared instance. The
 * constructor registers itself as that instance. Static helpers find it through GameSDK's
 * extend("get_core_api"), which hands back this object. A login that arrives before init finishes
 * is parked and replayed from onInitComplete. For pay and exit, a guest account with requireBind
 * other than 2 first sees a bind-phone panel, whose callbacks continue into doPay or doExit.
 * Payment outcomes come back through the static payCancel, payError and paySuccess methods. These
 * reach the listener that doPay stored.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Log;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SDKInterface;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.floatview.FloatControl;
import com.c3733.sdk.core.floatview.FloatWindow;
import com.c3733.sdk.core.floatview.account.BindPhonePanel;
import com.c3733.sdk.core.manager.InitManager;
import com.c3733.sdk.core.manager.SdkStateTracker;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.core.ui2.SplashView;
import com.c3733.sdk.core.dialog.ExitDialog;
import com.c3733.sdk.core.dialog.NoticeDialog;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.NoticeInfo;
import com.c3733.sdk.core.util.SdkParam;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.AccountStore;
import com.c3733.sdk.core.util2.DateUtil;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.core.util2.SdkStarter;
import com.c3733.sdk.core.util2.ShakeDetector;
import com.c3733.sdk.entity.Version;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.SDKUtil;
import com.c3733.sdk.utils.ToastUtil;

import java.net.CookieHandler;

public final class CoreApi implements SDKInterface {

	static {
		// Runs once when the class loads, before any instance exists, and clears the process-wide
		// default cookie handler.
		CookieHandler.setDefault(null);
	}

	// core extends

	public static final String EXTENDS_SUBMIT_ROLE_INFO = "submit_role_info";
	/**
	 * The only key for which extend returns a non-null value.
	 */
	public static final String EXTEND_GET_CORE_API = "get_core_api";

	/**
	 * Set by the constructor. Static helpers fall back to getCoreApi when it is still null.
	 */
	private static CoreApi instance;

	/**
	 * The result is cached in instance. If extend yields null, instance stays null and the next
	 * call asks GameSDK again.
	 */
	public static CoreApi getCoreApi() {
		Logger.debug("get core api");
		if (instance == null) {
			instance = (CoreApi) GameSDK.defaultSDK().extend(EXTEND_GET_CORE_API);
		}
		return instance;
	}

	public static SdkParam getSDKParam() {
		Logger.info("getSDKParam");
		return SdkParam.getInstance();
	}

	/**
	 * Returns null before login, after logout, or when no instance can be resolved.
	 */
	public static Account getUserInfo() {
		Logger.verbose("getUserInfo");
		if (instance == null) {
			instance = getCoreApi();
		}
		return instance == null ? null : instance.userInfo;
	}

	public static void hideFloat() {
		if (instance == null) {
			instance = getCoreApi();
		}
		if (instance != null) {
			instance.hideFloatView();
		}
	}

	/**
	 * Stores the account and, when the server state is "2", shows a first-server opening notice.
	 * It then resets the state tracker before marking the user as logged in. firstTime is in
	 * seconds and is multiplied by 1000 into milliseconds. A firstTime of 0 shows a fixed
	 * placeholder text instead of a formatted time.
	 */
	public static void loginSuccess(Account account) {
		if (account != null) {
			Logger.debug("loginSuccess", account.toString());
		}
		if (instance == null) {
			instance = getCoreApi();
		}
		if (instance != null) {
			instance.userInfo = account;
		}
		if ("2".equals(SdkConfig.getInstance().state)) {
			Context context = GameSDK.defaultSDK().getActivityContext();
			String appName = SdkUtils.getAppName(context);
			String openTime = SdkConfig.getInstance().firstTime == 0 ? "敬请期待" : DateUtil.format(SdkConfig.getInstance().firstTime * 1000, "yyyy-MM-dd HH:mm:ss");
			NoticeInfo item = new NoticeInfo();
			item.code = 1;
			item.name = "《" + appName + "》" + "开服提醒";
			item.detail = appName + "首服开服时间：" + openTime;
			new NoticeDialog(context).setNotice(item).show();
		}
		SdkStateTracker.reset();
		SdkStateTracker.markLoggedIn();
	}

	public static void payCancel() {
		if (instance == null) {
			instance = getCoreApi();
		}
		if (instance != null) {
			instance.notifyPayCancel();
		}
	}

	public static void payError(String cause) {
		if (instance == null) {
			instance = getCoreApi();
		}
		if (instance != null) {
			instance.notifyPayError(cause);
		}
	}

	public static void paySuccess(String orderId) {
		if (instance == null) {
			instance = getCoreApi();
		}
		if (instance != null) {
			instance.notifyPaySuccess(orderId);
		}
	}

	public static void showFloat() {
		if (instance == null) {
			instance = getCoreApi();
		}
		if (instance != null) {
			instance.showFloatView();
		}
	}

	private BroadcastReceiver crashReceiver;

	/**
	 * Both times come from elapsedRealtime and drive the 500 ms debounce in login and pay.
	 */
	private long lastLoginTime;
	private long lastPayTime;
	/**
	 * False from init until onInitComplete or initFailure sets it.
	 */
	private boolean initialized;
	/**
	 * True while a login call waits for init; loginListener holds the listener to replay.
	 */
	private boolean loginPending;
	private OnLoginListener loginListener;
	private FloatControl floatView;

	/**
	 * Package-private so ErrorReceiver can show dialogs on it; set by login, even for a deferred
	 * login.
	 */
	Activity activity;
	private Account userInfo;

	/**
	 * Kept only so notifyPaySuccess can report the amount of the last payment started.
	 */
	private PayParams payParams;
	private OnPaymentListener paymentListener;

	private ExitDialog exitDialog;

	public CoreApi(Context context) {
		crashReceiver = new ErrorReceiver(this);
		// Published before any other step so that static helpers called during construction
		// already find this object.
		instance = this;
		userInfo = null;

		Log.i("SdkCore", "SDK Core version:" + SdkVersionInfo.getInstance().versionCode);

		AccountStore.restoreFromUserDir(context);

		// copy update jar to local file system

		Version updateVersion = SDKUtil.getUpdateLibVersion(context);

		// The bundled update.jar is copied when no update library is installed or its versionCode
		// is below 5. For example, version 4 is overwritten, while version 5 is kept.
		if (updateVersion == null) {
			ResourceUtil.copyResource("/com/c3733/sdk/core/resource/jars/update.jar", context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath() + "/update.jar");
		} else {
			if (updateVersion.versionCode < 5) {
				ResourceUtil.copyResource("/com/c3733/sdk/core/resource/jars/update.jar", context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath() + "/update.jar");
			}
		}

		// register error receiver

		LightBroadcastManager.getInstance().registerReceiver(crashReceiver, new IntentFilter("sdk.action.crash"));

		loginPending = false;
	}

	/**
	 * Stops the shake detector and drops the window reference, so the next showFloatView builds a
	 * fresh FloatWindow.
	 */
	private void hideFloatView() {
		Logger.debug("call api", "hideFloatView");
		ShakeDetector.getInstance().stop();
		if (floatView != null) {
			floatView.hide();
		}
		floatView = null;
	}

	/**
	 * One ExitDialog is reused across calls, and only its callback is replaced. It keeps the
	 * activity from the first call.
	 */
	final void doExit(Activity activity, OnExitListener listener) {
		if (exitDialog == null) {
			exitDialog = new ExitDialog(activity);
		}
		exitDialog.setCallback(listener);
		exitDialog.show();
	}

	/**
	 * Listener and params are stored before the pay layout starts, because the static pay
	 * callbacks read them later. An exception here is only logged and the listener is not told.
	 */
	final void doPay(Activity activity, PayParams params, OnPaymentListener listener) {
		try {
			paymentListener = listener;
			payParams = params;
			new PayLayout(activity, params).startPay();
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	final void notifyPayCancel() {
		Logger.debug("PayCancel");
		if (paymentListener != null) {
			paymentListener.payCancel();
		}
	}

	private void notifyPayError(String cause) {
		Logger.debug("PayErroe", cause);
		if (paymentListener != null) {
			paymentListener.payError(cause);
		}
	}

	/**
	 * The amount comes from the stored payParams and the order id travels in msg. A success with
	 * no listener is only logged.
	 */
	private void notifyPaySuccess(String orderId) {
		Logger.debug("PaySuccess", orderId);
		if (paymentListener != null) {
			PaymentInfo info = new PaymentInfo();
			info.amount = payParams.amount;
			info.msg = orderId;
			paymentListener.paySuccess(info);
		}
	}

	/**
	 * The shake detector always starts with the stored activity. A window is created only once
	 * login has set activity, but it is built from GameSDK's activity context. showBallAndTool
	 * runs on every call while a window exists.
	 */
	private void showFloatView() {
		Logger.debug("call api", "showFloatView");
		ShakeDetector.getInstance().setContext(activity).start();
		if (floatView == null && activity != null) {
			floatView = new FloatWindow((Activity) GameSDK.defaultSDK().getActivityContext());
			floatView.show();
		}
		if (floatView != null) {
			floatView.showBallAndTool();
		}
	}

	@Override
	public final void exit(Activity activity, OnExitListener listener) {
		Logger.debug("call api", "exit");
		// Both outcomes of the bind panel (bound or cancelled) end in doExit via
		// ExitConfirmCallback.
		if (userInfo != null && userInfo.isGuestAccount() && SdkConfig.getInstance().requireBind != 2) {
			// need bind
			BindPhonePanel panel = new BindPhonePanel(activity);
			panel.showTip("当前为账号为一键注册，绑定手机号保障账户安全");
			panel.setCallback(new ExitConfirmCallback(this, activity, listener));
			panel.show();
		} else {
			doExit(activity, listener);
		}
	}

	@Override
	public final Object extend(String key, Object... params) {
		CoreApi api = this;
		Logger.debug("call api extend", key);
		if (SdkUtils.isEmptyString(key)) {
			api = null;
		} else if (!EXTEND_GET_CORE_API.equals(key)) {
			api = null;
		}
		return api;
	}

	@Override
	public final void init() {
		// Clearing the flag makes login calls during init wait. The splash view is shown only when
		// the base library versionCode is at least 4.
		initialized = false;
		SdkStarter.getInstance().start(GameSDK.defaultSDK().getActivityContext());

		SdkParam param = SdkParam.getInstance();

		Logger.debug("SDK params", "appId=" + param.appId + "&agentid=" + param.agentId + "&clientId=" + param.clientId);
		Logger.debug("core init", "execute");

		ApiRequests.fetchInitConfig(null);

		InitManager.getInstance().start();

		if (SDKUtil.getBaseVersion().versionCode >= 4) {
			new SplashView(GameSDK.defaultSDK().getActivityContext()).show();
		}
	}

	@Override
	public final void initFailure() {
		if (loginPending) {
			loginPending = false;
			LoadingDialog.dismiss();
		}
		initialized = true;
	}

	@Override
	public final void login(Activity activity, OnLoginListener listener) {
		long now = SystemClock.elapsedRealtime();
		// A call at 1200 ms after one accepted at 1000 ms returns here. The replay from
		// onInitComplete moves lastLoginTime 500 ms back first, so it always passes.
		if (now - lastLoginTime < 500) {
			return;
		}
		lastLoginTime = now;
		// Stored before the init check so the replay from onInitComplete uses the same activity.
		this.activity = activity;
		if (initialized) {
			Logger.debug("call api", "login");
			new LoginView(this.activity).setLoginListener(listener).show();
		} else {
			// login is replayed from onInitComplete
			Logger.debug("request login");
			loginPending = true;
			// A later deferred call overwrites this, so only the newest listener gets the replayed
			// login.
			loginListener = listener;
			LoadingDialog.show(activity, null);
		}
	}

	@Override
	public final void logout() {
		Logger.debug("call api", "logout");
		LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.logout"));
		SdkStateTracker.reset();
		SdkStateTracker.markLoggedOut();
		hideFloatView();
		if (userInfo != null) {
			ApiRequests.logout();
		}
		userInfo = null;
	}

	@Override
	public final void onInitComplete() {
		Logger.debug("core init", "complete");
		initialized = true;
		// The replay runs before the package report, the notice request and the tracker update.
		if (loginPending) {
			loginPending = false;
			LoadingDialog.dismiss();
			lastLoginTime -= 500;
			login(activity, loginListener);
		}
		ApiRequests.reportPackage();
		ApiRequests.showNotice(GameSDK.defaultSDK().getActivityContext());
		SdkStateTracker.reset();
		SdkStateTracker.markInitComplete();
	}

	/**
	 * Uses the same 500 ms debounce as login. Checks run in order: login, then params, then
	 * amount. An amount of 0.005 gets the minimum-amount toast, while 0.01 passes.
	 */
	@Override
	public final void pay(Activity activity, PayParams params, OnPaymentListener listener) {
		long now = SystemClock.elapsedRealtime();
		if (now - lastPayTime < 500) {
			return;
		}
		lastPayTime = now;
		if (userInfo == null) {
			ToastUtil.showShortToast("请先登录");
		} else if (params == null) {
			ToastUtil.showShortToast("参数错误");
		} else if (params.amount < 0.01) {
			ToastUtil.showShortToast("支付金额最少不能低于0.01元");
		} else {
			Logger.debug("call api pay", params.toString());
			if (userInfo.isGuestAccount() && SdkConfig.getInstance().requireBind != 2) {
				// need bind
				BindPhonePanel panel = new BindPhonePanel(activity);
				// requireBind 1 shows the must-bind-before-payment tip, and other non-2 values
				// show the account-security tip. PayConfirmCallback decides what cancelling does.
				panel.showTip(SdkConfig.getInstance().requireBind == 1 ? "当前为账号为一键注册，必须绑定手机号后才能充值" : "当前为账号为一键注册，绑定手机号保障账户安全");
				panel.setCallback(new PayConfirmCallback(this, activity, params, listener));
				panel.show();
			} else {
				doPay(activity, params, listener);
			}
		}
	}

	@Override
	public final void submitRoleInfo(RoleInfo info) {
		if (userInfo == null) {
			ToastUtil.showShortToast("请先登录");
		}
	}

}
