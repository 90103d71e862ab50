/*
 * Runnable for close(). Instead of closing anything directly, it asks the host to query the order.
 */
package com.c3733.sdk.core.pay;

final class CloseTask implements Runnable {
	
	private JavaScriptInterface owner;
	
	CloseTask(JavaScriptInterface instance) {
		owner = instance;
	}
	
	@Override
	public final void run() {
		owner.host.queryOrder();
	}
}
