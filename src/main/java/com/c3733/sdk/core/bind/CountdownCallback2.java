package com.c3733.sdk.core.bind;

import com.c3733.sdk.core.countdown.CountdownListener;

final class CountdownCallback2 implements CountdownListener {

    final QuickRegisterView owner;

    CountdownCallback2(QuickRegisterView owner) {
        this.owner = owner;
    }

    @Override
    public final void onTick(int seconds) {
        owner.sendCodeButton.postDelayed(new CountdownTask2(this, seconds), 300L);
    }

}
