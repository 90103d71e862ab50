/*
 * Handles the server's reply to a phone-binding request sent from BindPhoneView. Every outcome
 * first hides the loading dialog. On acceptance it records the bound phone and closes the card. On
 * rejection or a network failure it shakes the card and shows the message.
 */
package com.c3733.sdk.core.bind;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.util2.AccountStore;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.UserProfile;
import com.c3733.sdk.utils.ToastUtil;

final class BindCallback extends ResponseCallback {

    /**
     * The number the request was sent with. It is written into the user profile only after the
     * server accepts the bind.
     */
    private final String phone;
    private BindPhoneView owner;

    BindCallback(BindPhoneView owner, String phone)
    {
        this.owner = owner;

        this.phone = phone;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        LoadingDialog.dismiss();
        owner.listener.shake();
        ToastUtil.showShortToast(errMsg);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        if (response.isSuccess()) {
            UserProfile.getInstance().mobile = phone;
            Account account = CoreApi.getUserInfo();
            // Only a non-null guest account is changed: it is saved, now bound. Other accounts
            // aren't saved.
            if (account != null && account.isGuestAccount()) {
                account.bound = true;
                AccountStore.saveAccount(account);
            }
            // Stops the shared code countdown that BindPhoneView started when the code was
            // requested.
            CountdownManager.getInstance().cancel();
            ToastUtil.showShortToast("绑定成功");
            owner.listener.dismiss();
        } else {
            owner.listener.shake();
            ToastUtil.showShortToast(response.getMsg());
        }
    }
}
