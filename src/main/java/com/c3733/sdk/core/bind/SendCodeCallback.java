/*
 * Handles the reply to a send-code request from BindPhoneView. A network failure or a rejected
 * reply hides the loading dialog, turns the link orange and enables it again, cancels the
 * countdown BindPhoneView started, and shakes the card with the message. An accepted reply only
 * shows the server's message and leaves the countdown running.
 */
package com.c3733.sdk.core.bind;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.utils.ToastUtil;

final class SendCodeCallback extends ResponseCallback {

    private BindPhoneView owner;

    SendCodeCallback(BindPhoneView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        LoadingDialog.dismiss();
        owner.sendCodeView.setTextColor(0xFFFF6905);
        owner.sendCodeView.setEnabled(true);
        owner.sendCodeView.setText("获取验证码");
        CountdownManager.getInstance().cancel();

        owner.listener.shake();
        ToastUtil.showShortToast(errMsg);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        if (!response.isSuccess()) {
            owner.sendCodeView.setTextColor(0xFFFF6905);
            owner.sendCodeView.setEnabled(true);

            owner.listener.shake();
            ToastUtil.showShortToast(response.getMsg());

            CountdownManager.getInstance().cancel();
            return;
        }
        ToastUtil.showShortToast(response.getMsg());
    }
}
