/*
 * Handles the reply to ptbPay's request and always dismisses the loading dialog first. On a
 * successful response it shows a PaySuccessDialog that uses the response message as the order id.
 * An unsuccessful response shows its message as a toast, and a failed request also ends in a
 * toast.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.dialog.PaySuccessDialog;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

final class PtbPayCallback extends ResponseCallback {
	
	private JavaScriptInterface owner;
	
	PtbPayCallback(JavaScriptInterface instance) {
		owner = instance;
	}
	
	@Override
	public final void onFailure(int code, String msg) {
		LoadingDialog.dismiss();
		ToastUtil.showShortToast("");
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		LoadingDialog.dismiss();
		if (response.isSuccess()) {
			PaySuccessDialog successDialog = new PaySuccessDialog(owner.host.getContext(), owner.host);
			successDialog.setOrderId(response.getMsg());
			successDialog.show();
		} else {
			ToastUtil.showShortToast(response.getMsg());
		}
	}
	
}
