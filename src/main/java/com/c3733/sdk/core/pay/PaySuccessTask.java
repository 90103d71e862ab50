/*
 * Runnable for paySuccess that asks the host to query the order rather than reporting success
 * itself.
 */
package com.c3733.sdk.core.pay;

final class PaySuccessTask implements Runnable {
	
	private JavaScriptInterface owner;
	
	PaySuccessTask(JavaScriptInterface instance) {
		owner = instance;
	}
	
	@Override
	public final void run() {
		owner.host.queryOrder();
	}
}
