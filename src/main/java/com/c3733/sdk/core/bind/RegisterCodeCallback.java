/*
 * Handles the reply to a registration code request for a QuickRegisterView, showing the result to
 * the user and ending the shared countdown whenever no code was sent.
 */
package com.c3733.sdk.core.bind;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.utils.ToastUtil;

final class RegisterCodeCallback extends ResponseCallback {

    private QuickRegisterView owner;

    RegisterCodeCallback(QuickRegisterView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int errorCode, String msg) {
        owner.showToastAndShake("\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
        // Cancelling reports 0 to the countdown's current listener, the same as the natural end.
        CountdownManager.getInstance().cancel();
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (!response.isSuccess()) {
            owner.showToastAndShake(response.getMsg());
            CountdownManager.getInstance().cancel();
        } else {
            // On success the countdown is left running.
            ToastUtil.showShortToast(response.getMsg());
        }
    }

}
