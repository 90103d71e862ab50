/*
 * Runnable that FloatMainView.logout posts with a delay; when run, it calls the core logout, then
 * broadcasts an action.logout intent.
 */
package com.c3733.sdk.core.floatview.profile;

import android.content.Intent;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * 注销
 */
final class LogoutTask implements Runnable {

    LogoutTask(FloatMainView panel) {
    }

    @Override
    public final void run() {
        CoreApi.getCoreApi().logout();
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
    }
}
