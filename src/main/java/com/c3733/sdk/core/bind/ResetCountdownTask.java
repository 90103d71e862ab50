/*
 * Redraws the reset form's send-code button for one countdown value, reached through the
 * CountdownUpdater that made this task. At 0 the button is orange and clickable; otherwise it is
 * grey, not clickable and labelled with the seconds left.
 */
package com.c3733.sdk.core.bind;

final class ResetCountdownTask implements Runnable {

    private CountdownUpdater parent;
    private final int countdown;


    ResetCountdownTask(CountdownUpdater parent, int countdown) {
        this.parent = parent;
        this.countdown = countdown;
    }

    @Override
    public final void run() {
        if (countdown == 0) {
            parent.owner.sendCodeButton.setTextColor(0xffff6905);
            parent.owner.sendCodeButton.setClickable(true);
            parent.owner.sendCodeButton.setText("");

        } else {
            parent.owner.sendCodeButton.setTextColor(0xff888888);
            parent.owner.sendCodeButton.setClickable(false);
            parent.owner.sendCodeButton.setText(String.format("", countdown));
        }
    }
}
