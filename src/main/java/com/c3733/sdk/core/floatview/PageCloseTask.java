/*
 * Wraps the host's closeFromPage call in a Runnable, so a close requested through the JavaScript
 * interface can be handed off to run later.
 */
package com.c3733.sdk.core.floatview;

final class PageCloseTask implements Runnable {
	private JavaScriptInterface owner;

	PageCloseTask(JavaScriptInterface owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.host.closeFromPage();
	}
}
