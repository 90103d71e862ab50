/*
 * Forwards each countdown tick to BindPhonePanel by posting a CountdownTask that carries the
 * remaining seconds onto the send-code button's UI thread, 300 ms later.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.manager.SDKCountdownListener;

final class CountdownListener implements SDKCountdownListener {
    final BindPhonePanel panel;

    CountdownListener(BindPhonePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onTick(int remainSeconds) {
        this.panel.sendCodeButton.postDelayed(new CountdownTask(this, remainSeconds), 300);
    }
}
