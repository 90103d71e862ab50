/*
 * Closes the LoginView it was built with when a broadcast with the logout action arrives;
 * LoginView registers it for that action in show().
 */
package com.c3733.sdk.core.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LogoutReceiver extends BroadcastReceiver {
	private LoginView loginView;

	LogoutReceiver(LoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("action.3733sdk.logout".equals(intent.getAction())) {
			loginView.dismiss();
		}
	}
}
