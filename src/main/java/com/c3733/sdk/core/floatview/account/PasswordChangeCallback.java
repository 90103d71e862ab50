/*
 * Handles the reply to ChangePasswordPanel's password-change request, hiding the loading dialog
 * first on both paths. A transport failure, or a reply whose isSuccess is false, shows the message
 * on the panel. Success shows a re-login toast and logs out through the panel's infoPanel.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

final class PasswordChangeCallback extends ResponseCallback {
    private ChangePasswordPanel owner;

    PasswordChangeCallback(ChangePasswordPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.hide();
        if (!response.isSuccess()) {
            this.owner.showError(response.getMsg());
            return;
        }
        // The panel is dismissed before the info panel logs out.
        this.owner.dismiss();
        ToastUtil.showShortToast("修改成功，请重新登录");
        this.owner.infoPanel.logout();
    }

    @Override
    public final void onFailure(int code, String msg) {
        LoadingDialog.hide();
        this.owner.showError(msg);
    }
}
