/*
 * Turns each countdown tick into a CountdownTask posted on the send-code link after 300 ms, which
 * runs it on that view's UI thread.
 */
package com.c3733.sdk.core.bind;

import com.c3733.sdk.core.countdown.CountdownListener;

final class CountdownCallback implements CountdownListener {

    final BindPhoneView owner;

    CountdownCallback(BindPhoneView owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(int secondsRemaining) {
        owner.sendCodeView.postDelayed(new CountdownTask(this, secondsRemaining), 300);
    }
}
