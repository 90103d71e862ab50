/*
 * Runnable posted by JavaScriptInterface.startAlipayByOrderId. It builds an AlipayChannel from the
 * host and its pay parameters and pays with the given order id.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.pay.channel.AlipayChannel;

final class AlipayOrderIdTask implements Runnable {
	
	private JavaScriptInterface owner;
	private final String orderId;
	
	AlipayOrderIdTask(JavaScriptInterface instance, final String orderId) {
		owner = instance;
		this.orderId = orderId;
	}
	
	@Override
	public final void run() {
		AlipayChannel channel = new AlipayChannel(owner.host, owner.host.payParams);
		channel.payWithOrderId(orderId);
	}
	
}
