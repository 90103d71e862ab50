/*
 * Relays each countdown tick to the owning reset-password view by posting a ResetCountdownTask for
 * that value on its send-code button, 300 ms later.
 */
package com.c3733.sdk.core.bind;

import com.c3733.sdk.core.timer.CountdownListener;

final class CountdownUpdater implements CountdownListener {

    final ResetPasswordView owner;


    CountdownUpdater(ResetPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCountdown(int countdown) {
        owner.sendCodeButton.postDelayed(new ResetCountdownTask(this, countdown), 300);
    }
}
