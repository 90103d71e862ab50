/*
 * Finishes an order query started by QueryOrderTask and dismisses the loading dialog on every
 * path. Success is reported through CoreApi only when the nested order's status is "2". Every
 * other outcome, including a request failure, an unsuccessful response or a parsing error, is
 * reported as a payment error. The host's querying flag is cleared on each path.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.Logger;

import org.json.JSONObject;

final class QueryOrderCallback extends ResponseCallback {
	
	private QueryOrderTask task;
	
	QueryOrderCallback(QueryOrderTask instance) {
		task = instance;
	}
	
	@Override
	public final void onFailure(int code, String msg) {
		LoadingDialog.dismiss();
		CoreApi.payError("");
		task.owner.host.setQuerying(false);
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		LoadingDialog.dismiss();
		if (response.isSuccess()) {
			try {
				JSONObject orderObj = response.getNestedObject("");
				if ("2".equals(orderObj.getString("status"))) {	// 成功
					CoreApi.paySuccess("");
				} else {
					CoreApi.payError("");
				}
				task.owner.host.setQuerying(false);
			} catch (Exception e) {
				Logger.error(e);
				CoreApi.payError("");
				task.owner.host.setQuerying(false);
			}
		} else {
			CoreApi.payError(response.getMsg());
			task.owner.host.setQuerying(false);
		}
	}
	
}
