package com.c3733.sdk.core.floatview;

final class HideBallTask implements Runnable {
	private JavaScriptInterface owner;

	HideBallTask(JavaScriptInterface owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.host.hideBall();
	}
}
