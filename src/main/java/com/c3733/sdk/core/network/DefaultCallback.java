package com.c3733.sdk.core.network;

import com.c3733.sdk.core.util.ActivityManager;

/** Passes the response on to ActivityManager. */
final class DefaultCallback extends ResponseCallback {

    /**
     * onFailure is not overridden, so failures are handled by ResponseCallback's own behaviour.
     */
    @Override
    public final void onSuccess(ApiResponse response) {
        ActivityManager.getInstance().loadActivity(response);
    }
}
