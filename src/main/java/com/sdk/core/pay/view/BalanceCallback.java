/*
 * Handles the reply to PlatformCoinPayView's coin-balance request. It always closes the loading
 * dialog first. On a successful reply it stores the returned balance string in owner.balance and
 * shows it in owner.balanceValue.
 */
package com.sdk.core.pay.view;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.utils.ToastUtil;

/**
 * 查询余额回调
 */
final class BalanceCallback extends ResponseCallback {
	private PlatformCoinPayView owner;

	BalanceCallback(PlatformCoinPayView owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		LoadingDialog.dismiss();

		if (response.isSuccess()) {
			try {
				owner.balance = response.getDataString("a");
				owner.balanceValue.setText(owner.balance);
			} catch (Exception e) {
				// A read or display error returns here, so the user sees only the data-error toast
				// and not the server message.
				Logger.error(e);
				ToastUtil.showShortToast("数据异常");
				return;
			}
		}
		// Reached both after a stored balance and on a business failure, so the server message is
		// toasted in either case.
		ToastUtil.showShortToast(response.getMsg());
	}
	
	@Override
	public final void onFailure(int statusCode, String error) {
		LoadingDialog.dismiss();
		ToastUtil.showLongToast("请求失败");
	}
}
