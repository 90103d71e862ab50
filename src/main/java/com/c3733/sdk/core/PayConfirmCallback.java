/*
 * Continues CoreApi.pay after the bind-phone panel, and finishing the binding starts the payment
 * through doPay. On cancel, requireBind 3 still pays, while any other value sends payCancel to the
 * listener when one was given. The dialog is dismissed after either choice.
 */
package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.floatview.account.ResultListener;
import com.c3733.sdk.core.dialog.PopupDialog;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;

final class PayConfirmCallback implements ResultListener {

	private final Activity activity;
	private final OnPaymentListener listener;
	private final PayParams payParams;
	private CoreApi coreApi;

	PayConfirmCallback(CoreApi api, Activity activity, PayParams payParams, OnPaymentListener listener) {
		coreApi = api;
		this.activity = activity;
		this.payParams = payParams;
		this.listener = listener;
	}

	@Override
	public final void onDone() {
		coreApi.doPay(activity, payParams, listener);
	}

	@Override
	public final void onCancelled(PopupDialog dialog) {
		if (SdkConfig.getInstance().requireBind == 3) {
			coreApi.doPay(activity, payParams, listener);
		} else {
			if (listener != null) {
				listener.payCancel();
			}
		}
		dialog.dismiss();
	}

}
