/*
 * Runnable that dismisses the shared loading dialog; JavaScriptInterface posts it to its handler's
 * thread.
 */
package com.c3733.sdk.core.floatview;

import com.c3733.sdk.core.util2.LoadingDialog;

final class HideLoadingTask implements Runnable {

	HideLoadingTask(JavaScriptInterface owner) {
	}

	@Override
	public final void run() {
		LoadingDialog.dismiss();
	}
}
