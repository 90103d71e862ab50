/*
 * Performs LoadingView's delayed login. Message 1, posted by show() and removed by cancel(), logs
 * in the pending account, and LoadRequestCallback handles the reply.
 */
package com.c3733.sdk.core.bind;

import android.os.Handler;
import android.os.Message;

import com.c3733.sdk.core.network.ApiRequests;

final class RequestHandler extends Handler {

    private LoadingView owner;

    RequestHandler(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            ApiRequests.login(owner.pendingInfo.username, owner.pendingInfo.password, new LoadRequestCallback(owner));
        }
    }

}
