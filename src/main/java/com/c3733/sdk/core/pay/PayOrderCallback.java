/*
 * Handles the order response for PayLayout: on success the order number and token go to
 * onOrderPlaced; anything else is reported to the game as an error and closes the flow.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

/**
 * 下单(pay.php)回调
 */
final class PayOrderCallback extends ResponseCallback {

	private PayLayout host;

	PayOrderCallback(PayLayout host) {
		this.host = host;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		LoadingDialog.dismiss();
		if (response.isSuccess()) {
			host.onOrderPlaced(response.getDataString("a"), response.getDataString("b"));
		} else {
			// A refused response takes the same path as a network failure.
			onFailure(response.getCode(), response.getMsg());
		}
	}

	@Override
	public final void onFailure(int code, String msg) {
		LoadingDialog.dismiss();
		ToastUtil.showShortToast(msg);
		CoreApi.payError(msg);
		// Ends querying without a cancel, since payError already reported the result.
		host.setQuerying(false);
	}
}
