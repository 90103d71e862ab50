/*
 * Handles the reply to a password login started from a card view. The loading dialog is always
 * closed first. Transport failures and refused replies are both shown on the owner with a toast
 * and a shake.
 */
package com.c3733.sdk.core.bind;

import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.SdkUtils;

final class PasswordLoginCallback extends ResponseCallback {

    private final String phone;
    private final String password;
    private TitledCardView owner;


    PasswordLoginCallback(TitledCardView owner, String phone, String password) {
        this.owner = owner;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public final void onFailure(int errCode, String msg) {
        LoadingDialog.dismiss(); //取消等待进度条
        owner.showToastAndShake(msg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss(); //取消等待进度条
        if (response.isSuccess()) { //登录成功
            Account account = new Account(response);
            // The Account is built from the response. Its login key, credentials and the app's
            // name are then filled in before the owner's listener hears of the success.
            account.loginKey = response.getDataString("");
            // This field holds whatever username was sent, which need not be a phone number.
            account.username = phone;
            account.password = password;
            account.gameName = SdkUtils.getAppName(owner.getContext());
            owner.listener.onLoginSuccess(account);

        } else {
            owner.showToastAndShake(response.getMsg());
        }
    }
}
