/*
 * Passes each countdown tick to the registration form by posting a RegisterCountdownTask on its
 * send-code button, to run 300 ms later.
 */
package com.c3733.sdk.core.bind;

import com.c3733.sdk.core.countdown.CountdownListener;

final class RegisterCountdownCallback implements CountdownListener {

    final QuickRegisterView owner;

    RegisterCountdownCallback(QuickRegisterView owner) {
        this.owner = owner;
    }

    @Override
    public final void onTick(int seconds) {
        owner.sendCodeButton.postDelayed(new RegisterCountdownTask(this, seconds), 300L);
    }

}
