/*
 * Handles the reply to a phone registration. On success it builds the account from the reply,
 * fills in the submitted phone and password and marks it bound. It then logs the account in
 * through the login view and stops the code countdown. A rejection, a transport failure or an
 * exception each end in a toast and a shake.
 */
package com.c3733.sdk.core.bind;

import android.util.Log;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.Logger;

final class RegisterCallback extends ResponseCallback {

    private final String phone;
    private final String password;
    private QuickRegisterView owner;

    RegisterCallback(QuickRegisterView owner, String phone, String password) {
        this.owner = owner;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public final void onFailure(int statusCode, String message) {
        Log.i("3733", "phone register failure：" + statusCode + "-" + message);
        LoadingDialog.dismiss();
        owner.showToastAndShake("");
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // Dismissed before the result check, so every outcome of onSuccess closes the dialog.
        LoadingDialog.dismiss();
        if (response.isSuccess()) {
            try {
                Account info = new Account(response);
                info.loginKey = response.getDataString("");
                info.gameName = SdkUtils.getAppName(owner.getContext());
                info.bound = true;
                // Credentials come from the values captured at submit time, not from the reply.
                info.username = phone;
                info.password = password;

                owner.listener.onLoginSuccess(info);
                // Reached only if onLoginSuccess returns normally. An exception skips it and goes
                // to the catch.
                CountdownManager.getInstance().cancel();
            } catch (Exception e) {
                Logger.error(e);
                owner.showToastAndShake("");
            }
        } else {
            owner.showToastAndShake(response.getMsg());
        }
    }

}
