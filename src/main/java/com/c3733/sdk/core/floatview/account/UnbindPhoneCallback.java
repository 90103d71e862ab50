/*
 * Handles the reply to an unbind-phone request. On success it cancels the countdown, clears the
 * stored mobile number, shows a toast, broadcasts an account refresh and closes the panel. On a
 * failure or a rejected response it shakes the panel with the message. The loading dialog is
 * dismissed first on every path.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util.UserProfile;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.utils.ToastUtil;

final class UnbindPhoneCallback extends ResponseCallback {

    private BindPhonePanel owner;

    UnbindPhoneCallback(BindPhonePanel panel) {
        this.owner = panel;
    }

    public final void onFailure(int code, String message) {
        LoadingDialog.dismiss();
        this.owner.shakeWithToast(message);
    }

    public final void onSuccess(ApiResponse apiResponse) {
        LoadingDialog.dismiss();
        if (apiResponse.isSuccess()) {
            CountdownManager.getInstance().cancel();
            // The number is set to null rather than to an empty string.
            UserProfile.getInstance().mobile = null;
            ToastUtil.showShortToast("");
            BindPhonePanel.broadcastAccountRefresh();
            this.owner.dismiss();
            return;
        }
        this.owner.shakeWithToast(apiResponse.getMsg());
    }
}
