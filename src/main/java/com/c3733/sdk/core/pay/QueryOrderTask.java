/*
 * Runnable that shows a loading dialog and queries the order in host.payParams; QueryOrderCallback
 * dismisses the dialog and reports the result.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.util2.LoadingDialog;

final class QueryOrderTask implements Runnable {
	
	JavaScriptInterface owner;
	
	QueryOrderTask(JavaScriptInterface instance) {
		owner = instance;
	}

	@Override
	public final void run() {
		LoadingDialog.show(owner.host.getContext(), "");
		ApiRequests.queryOrder(owner.host.payParams, new QueryOrderCallback(this));
	}
}
