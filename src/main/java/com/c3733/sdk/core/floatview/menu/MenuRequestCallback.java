package com.c3733.sdk.core.floatview.menu;

import com.c3733.sdk.core.helper.LoadingDialog;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.utils.ToastUtil;

final class MenuRequestCallback extends ApiCallback {

	private FloatMenuView menu;

	MenuRequestCallback(FloatMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onError(int code, String message) {
		LoadingDialog.dismiss();
		ToastUtil.showShortToast(message);
		menu.dismiss();
	}

	@Override
	public void onResponse(ApiResponse response) {
		LoadingDialog.dismiss();
		if (response.isSuccess()) {
			if (menu.contentHost.getCurrentView() == null) {
				menu.showHomePage();
			} else if (menu.homePage != null) {
				menu.homePage.refresh();
			}
		} else {
			ToastUtil.showShortToast(response.getMessage());
			menu.dismiss();
		}
	}
}
