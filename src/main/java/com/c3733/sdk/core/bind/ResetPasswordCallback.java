/*
 * Handles the reply to a password reset. Every reply closes the loading dialog and shows a toast.
 * Only a successful reply clears the phone, code and password inputs, stops the shared timer and
 * pops the form off the host. A refused reply shakes the host and leaves the input in place.
 */
package com.c3733.sdk.core.bind;

import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.timer.CountdownTimer;
import com.c3733.sdk.utils.ToastUtil;

final class ResetPasswordCallback extends ResponseCallback {

    private ResetPasswordView owner;


    ResetPasswordCallback(ResetPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int errCode, String msg) {
        LoadingDialog.dismiss();
        owner.host.shake();
        ToastUtil.showShortToast(msg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        ToastUtil.showShortToast(response.getMsg());
        if (response.isSuccess()) {
            owner.phoneInput.setText("");
            owner.codeInput.setText("");
            owner.passwordInput.setText("");
            CountdownTimer.getInstance().stop();
            owner.host.popView();
        } else {
            owner.host.shake();
        }
    }
}
