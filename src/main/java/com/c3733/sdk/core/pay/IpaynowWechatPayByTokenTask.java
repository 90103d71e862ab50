/*
 * Runnable for startIpaynowWechatPayByToken. It passes the page's token to
 * IpaynowChannel.payWithSdk and leaves the host's pay parameters unchanged.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.pay.channel.IpaynowChannel;

final class IpaynowWechatPayByTokenTask implements Runnable {
	
	private JavaScriptInterface owner;
	private final String token;
	
	IpaynowWechatPayByTokenTask(JavaScriptInterface instance, final String token) {
		owner = instance;
		this.token = token;
	}
	
	@Override
	public final void run() {
		new IpaynowChannel(owner.host, owner.host.payParams).payWithSdk(token);
	}
	
}
