/*
 * Handles the server's reply to the delayed login that LoadingView starts. A successful reply
 * completes the view's pending account and passes it to the login view. A rejected or failed reply
 * shows the message, cancels the view and shakes.
 */
package com.c3733.sdk.core.bind;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

final class LoadRequestCallback extends ResponseCallback {

    private LoadingView owner;

    LoadRequestCallback(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int statusCode, String message) {
        // Runs whatever the cancelled flag says. Here cancel() also calls onCancel on the login
        // view before the shake.
        LoadingDialog.dismiss();
        ToastUtil.showShortToast(message);
        owner.cancel();
        owner.callback.shake();
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // A reply that arrives after the user cancelled is dropped, so no login is reported.
        if (!owner.cancelled) {
            if (response.isSuccess()) {
                Account data = new Account(response);
                // Only the fields issued by the server are copied. The username and password stay
                // as given to show().
                owner.pendingInfo.memId = data.memId;
                owner.pendingInfo.userToken = data.userToken;
                owner.pendingInfo.bound = data.bound;
                owner.pendingInfo.loginKey = response.getDataString("");
                owner.pendingInfo.gameName = SdkUtils.getAppName(owner.getContext());
                owner.callback.onLoginSuccess(owner.pendingInfo);
            } else {
                ToastUtil.showShortToast(response.getMsg());
                owner.cancel();
                owner.callback.shake();
            }
        }
    }
}
