/*
 * Runs the SDK login flow inside a non-cancelable AlertDialog. A fixed-width centred container
 * holds a ViewStack whose root is always the password login page, and other pages (register,
 * account list, reset password, bind phone, bind tip, loading) are pushed on top of it. The pages
 * call back into onLoginSuccess, shake, onCancel and popView, and share values through setCache
 * and getCache. show() creates the dialog that dismiss() and onCancel() later close. While the
 * dialog exists, a LogoutReceiver registered for the logout action closes it.
 */
package com.c3733.sdk.core.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.support.v4.util.LruCache;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.bind.AccountListView;
import com.c3733.sdk.core.bind.BindPhoneView;
import com.c3733.sdk.core.bind.BindTipView;
import com.c3733.sdk.core.bind.LoadingView;
import com.c3733.sdk.core.bind.PasswordLoginView;
import com.c3733.sdk.core.bind.QuickRegisterView;
import com.c3733.sdk.core.bind.ResetPasswordView;
import com.c3733.sdk.core.dialog.WebPageDialog;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.network.ServerConfig;
import com.c3733.sdk.core.ui.ViewStack;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.SdkParam;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.AccountStore;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.HashMap;

public final class LoginView extends FrameLayout implements DialogInterface.OnKeyListener {
	private ViewGroup container;
	private ViewStack viewStack;
	private Dialog dialog;
	private OnLoginListener loginListener;
	/**
	 * String-keyed scratch values that the pushed pages share through setCache and getCache; they
	 * live as long as this LoginView.
	 */
	private HashMap cache;
	/**
	 * Reusable register, account list and reset password pages keyed by class name, so reopening
	 * one restores the same instance; without an overridden sizeOf, 512 counts entries.
	 */
	private LruCache viewCache;

	/**
	 * Created with the view, but registered only when show() first builds the dialog, and
	 * unregistered in dismiss() and onCancel().
	 */
	private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

	public LoginView(Context context) {
		super(context);

		((Activity)context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		cache = new HashMap();
		viewCache = new LruCache(512);

		container = new FrameLayout(context);
		container.setPadding(0, 0, 0, 0);
		// The width is 0x26c (620) units passed through SdkUtils.scaleToScreen, and the height
		// follows the current page; show() uses the same width for the dialog content.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(SdkUtils.scaleToScreen(0x26c), FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView(container, params);

		viewStack = new ViewStack(container);
		PasswordLoginView passwordLogin = new PasswordLoginView(this, context);
		viewStack.push(passwordLogin);

		// Quick login needs three things: a stored username and password, a network, and the
		// auto_login flag that onLoginSuccess sets. The loading page sits above the password page,
		// so backing out of it returns there.
		Account quickLoginAccount = getSavedAccount();
		boolean isAutoLogin = PreferenceHelper.readBoolean(context, "sdk_config", "auto_login", false);
		if (quickLoginAccount != null && SdkUtils.isNetworkAvailable(context) && isAutoLogin) { //存在记住账号则自动进行快速登录
      Logger.debug("QuickLogin", "user name：" + quickLoginAccount.username);
			LoadingView loading = new LoadingView(this, context);
			viewStack.push(loading);
			loading.show(quickLoginAccount);
		}
	}

	public LoginView setLoginListener(OnLoginListener loginListener) {
		this.loginListener = loginListener;
		return this;
	}

	public Object getCache(String key) {
    Logger.debug("getCache", key);
		return cache.get(key);
	}

	/**
	 * Only the first call builds the dialog and registers the receiver; later calls just reshow
	 * it. setContentView comes after dialog.show() so that it replaces the layout AlertDialog
	 * installs on first show.
	 */
	public void show() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			dialog.setCancelable(false);
			dialog.setOnKeyListener(this);
			dialog.show();
			dialog.setContentView(this, new FrameLayout.LayoutParams(SdkUtils.scaleToScreen(0x26c), FrameLayout.LayoutParams.WRAP_CONTENT));
			// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the login fields,
			// and the input mode asks for it to be visible.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setDimAmount(0.4f);

			LightBroadcastManager.getInstance().registerReceiver(logoutReceiver, new IntentFilter("action.3733sdk.logout"));
		} else {
			dialog.show();
		}
	}

	public void setCache(String key, Object value) {
    Logger.debug("setCache", "key=" + key + ";value=" + value);
		cache.put(key, value);
	}

	/**
	 * Runs in this order: persist the account and credentials, notify the core and show the float,
	 * pass mem_id and the session id to the game's listener, decide whether to close or show the
	 * bind tip, open the identity page if needed, then refresh the user info.
	 */
	public void onLoginSuccess(Account userInfo) {
		AccountStore.saveAccount(userInfo);
		
		PreferenceHelper.write(getContext(), "sdk_config", "username", userInfo.username);
		PreferenceHelper.write(getContext(), "sdk_config", "pwd", userInfo.password);
		PreferenceHelper.write(getContext(), "sdk_config", "auto_login", true);

		CoreApi.loginSuccess(userInfo);
		CoreApi.showFloat();

		if (loginListener != null) {
			LoginCallback cb = new LoginCallback();
			cb.mem_id = userInfo.memId;
			cb.user_token = CoreApi.getSDKParam().sessionId;
			loginListener.loginSuccess(cb);
		}

		// An unbound account sees the bind tip once every three logins, because login_count cycles
		// through 0, 1, 2 and the tip shows only at 0. For example, a stored 2 dismisses the
		// dialog, becomes 3 and resets to 0, so the next login shows the tip.
		if (userInfo.bound) {
			dismiss();
		} else { //检查是否提示进行账号绑定
			int loginCount = PreferenceHelper.readInt(getContext(), "sdk_config", "login_count", 0);
			if (loginCount == 0) {
				Logger.debug("showBindTip");
				BindTipView accountGuide = new BindTipView(this, getContext());
				viewStack.push(accountGuide);
			} else  {
				dismiss();
			}
			++loginCount;
			if (loginCount >= 3) { //达到最大提醒次数
				loginCount = 0;
			}
			PreferenceHelper.write(getContext(), "sdk_config", "login_count", loginCount);
		}


		//显示身份认证页面
		if (!SdkUtils.isEmptyString(userInfo.loginKey)) {
			WebPageDialog identityDialog = new WebPageDialog(GameSDK.defaultSDK().getActivityContext());
			identityDialog.setTitle("身份认证");
			String url = ServerConfig.buildUrl(userInfo.loginKey);
			SdkParam sdkParam = CoreApi.getSDKParam();
			StringBuilder param = new StringBuilder();
			Account account = CoreApi.getUserInfo();
			String tokenParam = account == null ? "" : account.userToken;
			// param_token is md5(md5(userToken + "float") + clientKey); with no account, the inner
			// hash is taken over just "float".
			tokenParam = SdkUtils.md5Hex(new StringBuilder().append(SdkUtils.md5Hex(new StringBuilder().append(tokenParam).append("float").toString())).append(sdkParam.clientKey).toString());
			// session_id becomes an empty string when it is missing, and agent_id becomes "0" when
			// the agent id is empty or "default".
			param.append("user_token=").append(account == null ? "" : account.userToken).append("&param_token=").append(tokenParam).append("&session_id=").append(sdkParam == null ? "" : sdkParam.sessionId == null ? "" : sdkParam.sessionId).append("&agent_id=").append(SdkUtils.isEmptyString(CoreApi.getSDKParam().agentId) || "default".equals(CoreApi.getSDKParam().agentId) ? "0" : CoreApi.getSDKParam().agentId);
			identityDialog.loadPost(url, param.toString().getBytes());

			identityDialog.show();
		}

		ApiRequests.fetchUserInfo(null);
	}

	/**
	 * Always unregisters the receiver, but tears down the stack and clears the dialog only while
	 * it is showing. Once dialog is null, the next show() builds a new dialog and registers the
	 * receiver again.
	 */
	public void dismiss() {
		LightBroadcastManager.getInstance().unregisterReceiver(logoutReceiver);
		if (dialog != null && dialog.isShowing()) {
			viewStack.destroy();
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Returns null unless both the stored username and pwd are non-empty; the Account returned
	 * holds only those two plus the gameName set by its constructor.
	 */
	public Account getSavedAccount() {
		String account = PreferenceHelper.readString(getContext(), "sdk_config", "username");
		String pass = PreferenceHelper.readString(getContext(), "sdk_config", "pwd");
		if (!SdkUtils.isEmptyString(account) && !SdkUtils.isEmptyString(pass)) {
			Account user = new Account();
			user.username = account;
			user.password = pass;
			return user;
		}
		return null;
	}

	/**
	 * Builds a page only when it is not already cached under its class name; the three class names
	 * below are the only tags it handles.
	 */
	private View createView(String tag) {
		View view = (View) viewCache.get(tag);
		if (view == null) {
			if (tag.equals(QuickRegisterView.class.getName())) {
				view = new QuickRegisterView(this, getContext());
			} else if (tag.equals(AccountListView.class.getName())) {
				view = new AccountListView(this, getContext());
			} else if (tag.equals(ResetPasswordView.class.getName())) {
				view = new ResetPasswordView(this, getContext());
			}

			viewCache.put(tag, view);
		}

		return view;
	}

	public void showRegister() {
		QuickRegisterView quickRegister = (QuickRegisterView) createView(QuickRegisterView.class.getName());
		viewStack.push(quickRegister);
	}

	/**
	 * The switch and list modes share one cached AccountListView, so the mode must be set before
	 * each push.
	 */
	public void showSwitchAccount() {
		AccountListView login = (AccountListView) createView(AccountListView.class.getName());
		login.showSwitchMode();
		viewStack.push(login);
	}

	public void showAccountList() {
		AccountListView login = (AccountListView) createView(AccountListView.class.getName());
		login.showListMode();
		viewStack.push(login);
	}

	/**
	 * Unlike the cached pages, the bind phone page is built anew on every call.
	 */
	public void showBindPhone() {
		BindPhoneView bind = new BindPhoneView(this, getContext());
		viewStack.push(bind);
	}

	public void showResetPassword() {
		viewStack.push(createView(ResetPasswordView.class.getName()));
	}

	public void shake() {
		SdkUtils.shakeView(container);
	}

	/**
	 * Back pops one page while there is one to return to; on the root page it reports cancellation
	 * and closes the dialog. Unlike dismiss(), it leaves the dialog field set, so a later show()
	 * reshows the same dialog without registering the receiver again.
	 */
	public void onCancel() {
		if (viewStack.canGoBack()) {
			viewStack.pop(null, null);
		} else {
			if (loginListener != null)
				loginListener.loginCancel();
			LightBroadcastManager.getInstance().unregisterReceiver(logoutReceiver);
			viewStack.destroy();
			dialog.dismiss();
		}
	}

	/**
	 * Returns straight to the root password login page, dropping every page pushed above it.
	 */
	public void popView() {
		viewStack.popToRoot();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consumerEvent;
		View rootView = viewStack.currentView();

		if (rootView != null && rootView.onKeyDown(keyCode, event)) {
			consumerEvent = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onCancel();
			consumerEvent = true;
		} else {
			consumerEvent = false;
		}

		return consumerEvent;
	}
}
