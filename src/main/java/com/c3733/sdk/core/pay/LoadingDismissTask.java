/*
 * Runnable that dismisses the shared LoadingDialog; the interface instance passed in is not kept.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.util2.LoadingDialog;

final class LoadingDismissTask implements Runnable {
	
	LoadingDismissTask(JavaScriptInterface instance) {
	}

	@Override
	public final void run() {
		LoadingDialog.dismiss();
	}
}
