/*
 * Runnable that starts an IpaynowChannel payment. startIpaynowWechatPayByOrderId has already
 * written the order id and pay type into payParams.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.pay.channel.IpaynowChannel;

final class IpaynowWechatPayByOrderIdTask implements Runnable {
	
	private JavaScriptInterface owner;
	
	IpaynowWechatPayByOrderIdTask(JavaScriptInterface instance) {
		owner = instance;
	}
	
	@Override
	public final void run() {
		new IpaynowChannel(owner.host, owner.host.payParams).startPay();
	}
	
}
