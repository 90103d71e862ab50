/*
 * Continues CoreApi.exit after the bind-phone panel. Finishing the binding and cancelling both
 * call doExit with the activity and listener captured at construction. On cancel, the panel's
 * dialog is dismissed first.
 */
package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.floatview.account.ResultListener;
import com.c3733.sdk.core.dialog.PopupDialog;
import com.c3733.sdk.listener.OnExitListener;

final class ExitConfirmCallback implements ResultListener {

	private final Activity activity;
	private final OnExitListener listener;
	private CoreApi coreApi;

	ExitConfirmCallback(CoreApi api, Activity activity, OnExitListener listener) {
		coreApi = api;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void onDone() {
		coreApi.doExit(activity, listener);
	}

	@Override
	public final void onCancelled(PopupDialog dialog) {
		dialog.dismiss();
		coreApi.doExit(activity, listener);
	}

}
