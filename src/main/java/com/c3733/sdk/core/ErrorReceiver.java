/*
 * Listens for the "sdk.action.crash" broadcast that CoreApi registers it for. It shows the
 * intent's "error_msg" in an ErrorDialog on CoreApi's stored activity, and ignores empty or
 * missing messages.
 */
package com.c3733.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c3733.sdk.core.dialog.ErrorDialog;
import com.c3733.sdk.core.util.SdkUtils;

final class ErrorReceiver extends BroadcastReceiver {

	private CoreApi coreApi;

	ErrorReceiver(CoreApi api) {
		coreApi = api;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("error_msg");
		if (!SdkUtils.isEmptyString(msg)) {
			new ErrorDialog(coreApi.activity).setMessage(msg).show();
		}
	}

}
