/*
 * Handles the reply to the platform-coin payment request. The loading dialog is always closed. A
 * successful reply is reported through CoreApi.paySuccess and clears the host's querying flag; any
 * failure is only toasted.
 */
package com.sdk.core.pay.view;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

/**
 * 支付回调
 */
final class PayCallback extends ResponseCallback {
	private PlatformCoinPayView owner;

	PayCallback(PlatformCoinPayView owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		LoadingDialog.dismiss();

		if (response.isSuccess()) {
			CoreApi.paySuccess(response.getMsg());
			owner.host.setQuerying(false);
		} else {
			ToastUtil.showShortToast(response.getMsg());
		}
	}

	@Override
	public final void onFailure(int statusCode, String error) {
		LoadingDialog.dismiss();
		ToastUtil.showShortToast("请求失败");
	}
}
