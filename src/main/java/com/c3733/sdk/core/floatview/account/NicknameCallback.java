/*
 * Handles the reply to a nickname update. On success it stores the nickname that was sent in
 * UserProfile, broadcasts an account refresh and closes the panel. On a failure or a rejected
 * response it shakes the panel with the message. The loading dialog is dismissed first on every
 * path.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util.UserProfile;
import com.c3733.sdk.core.util2.LoadingDialog;

final class NicknameCallback extends ResponseCallback {

    private NicknameFloatView owner;
    private final String nickname;

    /**
     * The nickname is captured when the request is made, so the stored value is the one that was
     * sent.
     */
    NicknameCallback(NicknameFloatView view, String nickname) {
        this.owner = view;
        this.nickname = nickname;
    }

    public final void onFailure(int code, String message) {
        LoadingDialog.dismiss();
        this.owner.shakeWithToast(message);
    }

    public final void onSuccess(ApiResponse apiResponse) {
        LoadingDialog.dismiss();
        if (apiResponse.isSuccess()) {
            UserProfile.getInstance().nickname = this.nickname;
            NicknameFloatView.broadcastAccountRefresh();
            this.owner.dismiss();
            return;
        }
        this.owner.shakeWithToast(apiResponse.getMsg());
    }
}
