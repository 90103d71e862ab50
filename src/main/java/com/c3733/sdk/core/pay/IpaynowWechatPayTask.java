/*
 * Runnable for startIpaynowWechatPay that starts an IpaynowChannel payment after the pay type has
 * been set in payParams.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.pay.channel.IpaynowChannel;

final class IpaynowWechatPayTask implements Runnable {
	
	private JavaScriptInterface owner;
	
	IpaynowWechatPayTask(JavaScriptInterface instance) {
		owner = instance;
	}
	
	@Override
	public final void run() {
		new IpaynowChannel(owner.host, owner.host.payParams).startPay();
	}
	
}
