/*
 * Lists the calls the SDK facade forwards to its core: setup and its two init callbacks, then
 * login, logout, payment, exit, role reporting, and a keyed extend hook that returns any object.
 */
package com.c3733.sdk;

import android.app.Activity;

import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

/**
 * What the base SDK calls on the core it loads (CoreApi).
 */
public interface SDKInterface {

	void init();

	void initFailure();

	void onInitComplete();

	void login(Activity activity, OnLoginListener listener);

	void logout();

	void pay(Activity activity, PayParams params, OnPaymentListener listener);

	void exit(Activity activity, OnExitListener listener);

	void submitRoleInfo(RoleInfo info);

	/**
	 * GameSDK itself returns null for extend while no core is set.
	 */
	Object extend(String key, Object... params);

}
