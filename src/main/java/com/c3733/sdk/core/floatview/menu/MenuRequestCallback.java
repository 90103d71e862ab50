/*
 * Handles the user-info request started by FloatMenuView.show: the loading dialog is dismissed in
 * every case, and a failure or rejected response shows a toast and closes the menu.
 */
package com.c3733.sdk.core.floatview.menu;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

final class MenuRequestCallback extends ResponseCallback {

	private FloatMenuView menu;

	MenuRequestCallback(FloatMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onFailure(int code, String message) {
		LoadingDialog.dismiss();
		ToastUtil.showShortToast(message);
		menu.dismiss();
	}

	@Override
	public void onSuccess(ApiResponse response) {
		LoadingDialog.dismiss();
		if (response.isSuccess()) {
			// Opens the home page if nothing is shown yet, otherwise refreshes the existing home
			// page.
			if (menu.contentHost.currentView() == null) {
				menu.showHomePage();
			} else if (menu.homePage != null) {
				menu.homePage.refreshList();
			}
		} else {
			ToastUtil.showShortToast(response.getMsg());
			menu.dismiss();
		}
	}
}
