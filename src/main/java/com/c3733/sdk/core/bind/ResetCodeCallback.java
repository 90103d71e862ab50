/*
 * Handles the reply to the reset-password code request. Whether the transport fails or the server
 * refuses, the loading dialog is closed, the send button turns orange and usable again, the shared
 * timer is stopped, and the host shakes with a toast. On success only the message is shown, and
 * the timer keeps running.
 */
package com.c3733.sdk.core.bind;

import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.timer.CountdownTimer;
import com.c3733.sdk.utils.ToastUtil;

final class ResetCodeCallback extends ResponseCallback {

    private ResetPasswordView owner;


    ResetCodeCallback(ResetPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int errorCode, String msg) {
        LoadingDialog.dismiss();
        owner.sendCodeButton.setTextColor(0xffff6905);
        owner.sendCodeButton.setEnabled(true);
        owner.sendCodeButton.setText("");
        CountdownTimer.getInstance().stop(); //关闭计时器

        owner.host.shake();
        ToastUtil.showShortToast(msg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss(); //取消等待进度条
        if (!response.isSuccess()) { //验证码发送失败
            owner.sendCodeButton.setTextColor(0xffff6905);
            owner.sendCodeButton.setEnabled(true);

            owner.host.shake();
            ToastUtil.showShortToast(response.getMsg());
            CountdownTimer.getInstance().stop(); //关闭计时器
            return;
        }
        ToastUtil.showShortToast(response.getMsg());
    }
}
