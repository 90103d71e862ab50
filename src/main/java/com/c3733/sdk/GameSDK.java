/*
 * Holds the one SDK object the game talks to. init stores the activity, its application context
 * and the metadata, builds a CoreApi and calls its init; every later call goes straight to that
 * core. login, pay, exit and submitRoleInfo use the core without a null check, so they need init
 * to have run first. logout does nothing and extend returns null while no core exists.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.Context;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

/**
 * The game's entry point: init(activity, metaData) once, then login, pay, exit and logout.
 */
public final class GameSDK {

	/**
	 * Created by defaultSDK on first use, with no locking around the check.
	 */
	private static GameSDK instance;

	public static GameSDK defaultSDK() {
		if (instance == null) {
			instance = new GameSDK();
		}
		return instance;
	}

	private Activity activity;
	private Context context;
	private MetaData metaData;
	private SDKInterface core;

	private GameSDK() {
	}

	public void init(Activity activity, MetaData metaData) {
		this.activity = activity;
		// The core is built with the application context, which is kept apart from the activity.
		this.context = activity.getApplicationContext();
		this.metaData = metaData;
		// Each call to init replaces the core with a new one and initialises it again.
		core = new CoreApi(context);
		core.init();
	}

	public Context getContext() {
		return context;
	}

	public Context getActivityContext() {
		return activity;
	}

	public MetaData getMetaData() {
		return metaData;
	}

	public void login(Activity activity, OnLoginListener listener) {
		core.login(activity, listener);
	}

	public void logout() {
		if (core != null) {
			core.logout();
		}
	}

	public void pay(Activity activity, PayParams params, OnPaymentListener listener) {
		core.pay(activity, params, listener);
	}

	public void exit(Activity activity, OnExitListener listener) {
		core.exit(activity, listener);
	}

	public void submitRoleInfo(RoleInfo info) {
		core.submitRoleInfo(info);
	}

	public Object extend(String key, Object... params) {
		return core == null ? null : core.extend(key, params);
	}

}
