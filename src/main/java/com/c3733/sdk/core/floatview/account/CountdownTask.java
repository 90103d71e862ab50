/*
 * Renders one countdown tick on the send-code button of the listener's panel. A remaining count of
 * 0 recolours and re-enables the button; any other count recolours and disables it, and a count of
 * 5 makes the label end in "5)".
 */
package com.c3733.sdk.core.floatview.account;

final class CountdownTask implements Runnable {

    private CountdownListener owner;
    private final int remaining;

    CountdownTask(CountdownListener listener, int remaining) {
        this.owner = listener;
        this.remaining = remaining;
    }

    public final void run() {
        if (this.remaining == 0) {
            this.owner.panel.sendCodeButton.setTextColor(-38651);
            this.owner.panel.sendCodeButton.setEnabled(true);
            this.owner.panel.sendCodeButton.setText("");
            return;
        }
        this.owner.panel.sendCodeButton.setTextColor(-9013899);
        this.owner.panel.sendCodeButton.setEnabled(false);
        this.owner.panel.sendCodeButton.setText("" + this.remaining + ")");
    }
}
