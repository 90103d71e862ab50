/*
 * Turns the order query into the game's answer. The game gets success with the order number only
 * when the response succeeds and its nested object a has status "2"; otherwise it gets an error.
 * Every path then ends querying.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util2.LoadingDialog;

import org.json.JSONObject;

/**
 * 订单查询(queryOrder.php)回调: status "2" 为已支付
 */
final class PayQueryCallback extends ResponseCallback {

	private PayLayout host;

	PayQueryCallback(PayLayout host) {
		this.host = host;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		LoadingDialog.dismiss();
		JSONObject order = response.isSuccess() ? response.getNestedObject("a") : null;
		if (order != null && "2".equals(order.optString("status"))) {
			CoreApi.paySuccess(host.payParams.order_id);
		} else {
			// A successful response with any other status reports a generic failure, while a
			// refused one passes on the server's message.
			CoreApi.payError(response.isSuccess() ? "支付失败" : response.getMsg());
		}
		host.setQuerying(false);
	}

	@Override
	public final void onFailure(int code, String msg) {
		LoadingDialog.dismiss();
		CoreApi.payError(msg);
		host.setQuerying(false);
	}
}
