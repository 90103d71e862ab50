/*
 * Runnable that shows one short toast with the message it was built with, on whatever thread runs
 * it.
 */
package com.c3733.sdk.core.floatview;

import com.c3733.sdk.utils.ToastUtil;

final class ToastTask implements Runnable {
	private final String msg;

	ToastTask(JavaScriptInterface owner, String message) {
		this.msg = message;
	}

	@Override
	public final void run() {
		ToastUtil.showShortToast(this.msg);
	}
}
