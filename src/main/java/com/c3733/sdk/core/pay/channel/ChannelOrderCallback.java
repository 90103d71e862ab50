/*
 * Handles a channel's order request: on success, data a goes to the channel's onOrderInfo; on
 * failure, the message is toasted and reported through onPayError.
 */
package com.c3733.sdk.core.pay.channel;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

/**
 * 渠道下单(alipay.php / nowpay.php)回调
 */
final class ChannelOrderCallback extends ResponseCallback {

	private BasePayChannel channel;

	ChannelOrderCallback(BasePayChannel channel) {
		this.channel = channel;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		LoadingDialog.dismiss();
		if (response.isSuccess()) {
			channel.onOrderInfo(response.getDataString("a"));
		} else {
			// A refused response is treated as a failure, carrying the server's code and message.
			onFailure(response.getCode(), response.getMsg());
		}
	}

	@Override
	public final void onFailure(int code, String msg) {
		LoadingDialog.dismiss();
		ToastUtil.showShortToast(msg);
		channel.onPayError(msg);
	}
}
