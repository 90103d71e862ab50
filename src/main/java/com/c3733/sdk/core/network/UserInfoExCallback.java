/*
 * Wraps another callback. On a successful response it fills UserProfile with the extended user
 * info and logs the profile before passing the response on; failures pass straight through.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.util.UserProfile;
import com.c3733.sdk.core.util2.Logger;

/** Parses extended user info from the response, logs it, then forwards the response. */
final class UserInfoExCallback extends ResponseCallback {

    private final ResponseCallback delegate;

    UserInfoExCallback(ResponseCallback inner) {
        this.delegate = inner;
    }

    @Override
    public final void onFailure(int code, String msg) {
        // With a null delegate, results are dropped after the profile is parsed.
        if (this.delegate != null) {
            this.delegate.onFailure(code, msg);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            UserProfile.parseUserInfoExtra(response.getDataJson());
            Logger.log(UserProfile.getInstance().toString());
        }
        // The response is passed on whether or not isSuccess() is true, so the delegate must check
        // it.
        if (this.delegate != null) {
            this.delegate.onSuccess(response);
        }
    }
}
