/*
 * Runnable posted by startAlipay that starts a payment through a new AlipayChannel built from the
 * host's pay parameters.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.pay.channel.AlipayChannel;

final class AlipayTask implements Runnable {
	
	private JavaScriptInterface owner;
	
	AlipayTask(JavaScriptInterface instance) {
		owner = instance;
	}
	
	@Override
	public final void run() {
		AlipayChannel channel = new AlipayChannel(owner.host, owner.host.payParams);
		channel.startPay();
	}
	
}
