/*
 * Runnable for showToast that shows the page's message as a short toast; the interface instance is
 * not kept.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.utils.ToastUtil;

final class ToastTask implements Runnable {
	
	private final String message;
	
	ToastTask(JavaScriptInterface instance, final String message) {
		this.message = message;
	}
	
	@Override
	public final void run() {
		ToastUtil.showShortToast(message);
	}
	
}
