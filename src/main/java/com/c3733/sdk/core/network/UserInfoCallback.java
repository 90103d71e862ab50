/*
 * Runs the first step of a two-step user info load: it parses the profile, then starts
 * fetchUserInfoEx with the same delegate.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.util.UserProfile;

/** Parses user info from the response, then requests the hint info. */
final class UserInfoCallback extends ResponseCallback {

    private final ResponseCallback delegate;

    UserInfoCallback(ResponseCallback inner) {
        this.delegate = inner;
    }

    @Override
    public final void onFailure(int code, String msg) {
        if (this.delegate != null) {
            this.delegate.onFailure(code, msg);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            UserProfile.parseUserInfo(response.getDataJson());
            ApiRequests.fetchUserInfoEx(this.delegate);
        } else if (this.delegate != null) {
            // A response that is not a success reaches the delegate through onSuccess, not
            // onFailure, so the delegate must check isSuccess itself.
            this.delegate.onSuccess(response);
        }
    }
}
