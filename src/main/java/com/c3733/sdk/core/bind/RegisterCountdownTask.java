/*
 * Redraws the registration send-code button for one tick. At 0 the button turns orange and
 * clickable again; otherwise it is grey and not clickable, with the seconds formatted into its
 * label.
 */
package com.c3733.sdk.core.bind;

import android.graphics.Color;

final class RegisterCountdownTask implements Runnable {

    private final int seconds;
    private RegisterCountdownCallback owner;

    RegisterCountdownTask(RegisterCountdownCallback owner, int sec) {
        this.owner = owner;
        this.seconds = sec;
    }

    @Override
    public final void run() {
        // A final 0 arrives both at the natural end and after a cancel.
        if (seconds == 0) {
            owner.owner.sendCodeButton.setTextColor(0xFFFF6905);
            owner.owner.sendCodeButton.setClickable(true);
            owner.owner.sendCodeButton.setText("");
        } else {
            owner.owner.sendCodeButton.setTextColor(Color.GRAY);
            owner.owner.sendCodeButton.setClickable(false);
            owner.owner.sendCodeButton.setText(String.format("", seconds));
        }
    }

}
