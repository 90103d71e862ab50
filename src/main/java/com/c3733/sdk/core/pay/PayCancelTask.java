/*
 * Runnable for cancelPay that reports the cancellation through CoreApi and then clears the host's
 * querying flag.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.CoreApi;

final class PayCancelTask implements Runnable {
	
	private JavaScriptInterface owner;
	
	PayCancelTask(JavaScriptInterface instance) {
		owner = instance;
	}

	@Override
	public final void run() {
		CoreApi.payCancel();
		owner.host.setQuerying(false);
	}
}
