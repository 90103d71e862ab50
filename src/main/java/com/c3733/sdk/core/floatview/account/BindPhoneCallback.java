/*
 * Handles the server's reply to a bind-phone request. On success it stores the phone number in
 * UserProfile and marks a guest account as bound and saves it. It then stops the code countdown,
 * broadcasts an account refresh, closes the panel and notifies the panel's listener. On a failure
 * or a rejected response it shakes the panel with the message. The loading dialog is dismissed
 * first on every path.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.UserProfile;
import com.c3733.sdk.core.util2.AccountStore;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.utils.ToastUtil;

final class BindPhoneCallback extends ResponseCallback {

    private BindPhonePanel owner;
    private final String phone;

    /**
     * The phone number is captured when the request is made, so edits to the input afterwards do
     * not change what is stored.
     */
    BindPhoneCallback(BindPhonePanel panel, String phone) {
        this.owner = panel;
        this.phone = phone;
    }

    public final void onFailure(int code, String message) {
        LoadingDialog.dismiss();
        this.owner.shakeWithToast(message);
    }

    public final void onSuccess(ApiResponse apiResponse) {
        LoadingDialog.dismiss();
        if (apiResponse.isSuccess()) {
            UserProfile.getInstance().mobile = this.phone;
            ToastUtil.showShortToast("");
            Account userInfo = CoreApi.getUserInfo();
            // Saves only when an account exists and it is a guest account. Other accounts are left
            // as they are.
            if (!(userInfo == null || !userInfo.isGuestAccount())) {
                userInfo.bound = true;
                AccountStore.saveAccount(userInfo);
            }
            CountdownManager.getInstance().cancel();
            BindPhonePanel.broadcastAccountRefresh();
            this.owner.dismiss();
            // The listener is optional. Without one, the panel just closes.
            if (this.owner.listener != null) {
                this.owner.listener.onDone();
            }
            return;
        }
        this.owner.shakeWithToast(apiResponse.getMsg());
    }
}
