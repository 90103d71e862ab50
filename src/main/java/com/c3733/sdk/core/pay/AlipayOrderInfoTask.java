/*
 * Runnable posted by startAlipayByOrderInfo. It builds an AlipayChannel from the host's pay
 * parameters and runs its pay task with the order info string the page supplied.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.pay.channel.AlipayChannel;

final class AlipayOrderInfoTask implements Runnable {
	
	private JavaScriptInterface owner;
	private final String orderInfo;
	
	AlipayOrderInfoTask(JavaScriptInterface instance, final String orderInfo) {
		owner = instance;
		this.orderInfo = orderInfo;
	}
	
	@Override
	public final void run() {
		AlipayChannel channel = new AlipayChannel(owner.host, owner.host.payParams);
		channel.runPayTask(orderInfo);
	}
	
}
