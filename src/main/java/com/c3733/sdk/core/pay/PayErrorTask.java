/*
 * Runnable for payError that reports the page's message, which may be empty, through
 * CoreApi.payError, then clears the host's querying flag.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.CoreApi;

final class PayErrorTask implements Runnable {
	
	private JavaScriptInterface owner;
	private final String message;
	
	PayErrorTask(JavaScriptInterface instance, final String message) {
		owner = instance;
		this.message = message;
	}

	@Override
	public final void run() {
		CoreApi.payError(message);
		owner.host.setQuerying(false);
	}
	
}
