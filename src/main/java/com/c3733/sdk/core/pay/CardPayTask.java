/*
 * Runnable for cardPay() that starts a payment through a new ShengFuChannel built from the host
 * and its pay parameters.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.pay.channel.ShengFuChannel;

final class CardPayTask implements Runnable {
	
	private JavaScriptInterface owner;
	
	CardPayTask(JavaScriptInterface instance) {
		owner = instance;
	}
	
	@Override
	public final void run() {
		new ShengFuChannel(owner.host, owner.host.payParams).startPay();
	}
}
