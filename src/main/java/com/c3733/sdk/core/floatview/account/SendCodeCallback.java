/*
 * Handles the reply to a request for a verification code. On a failure or a rejected response it
 * re-enables the send button, resets its colour, cancels the countdown and shakes the panel with
 * the message. On success it only shows the server's message, leaving the countdown running. The
 * loading dialog is dismissed first on every path.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.utils.ToastUtil;

final class SendCodeCallback extends ResponseCallback {

    private BindPhonePanel owner;

    SendCodeCallback(BindPhonePanel panel) {
        this.owner = panel;
    }

    public final void onFailure(int code, String message) {
        LoadingDialog.dismiss();
        this.owner.sendCodeButton.setTextColor(-38651);
        this.owner.sendCodeButton.setEnabled(true);
        // Only the failure path resets the button text here. The rejected-response path leaves the
        // text as it is.
        this.owner.sendCodeButton.setText("");
        CountdownManager.getInstance().cancel();
        this.owner.shakeWithToast(message);
    }

    public final void onSuccess(ApiResponse apiResponse) {
        LoadingDialog.dismiss();
        if (!apiResponse.isSuccess()) {
            this.owner.sendCodeButton.setTextColor(-38651);
            this.owner.sendCodeButton.setEnabled(true);
            this.owner.shakeWithToast(apiResponse.getMsg());
            CountdownManager.getInstance().cancel();
            return;
        }
        ToastUtil.showShortToast(apiResponse.getMsg());
    }
}
