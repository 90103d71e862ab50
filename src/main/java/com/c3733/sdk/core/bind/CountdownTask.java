package com.c3733.sdk.core.bind;

/**
 * Applies one countdown value to the send-code link.
 */
final class CountdownTask implements Runnable {

    private final int seconds;
    private CountdownCallback owner;

    CountdownTask(CountdownCallback owner, int seconds)
    {
        this.seconds = seconds;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Zero restores the orange, clickable and enabled link. Any other value shows grey remaining
        // seconds, e.g. 42 gives "再次获取(42)".
        if (seconds == 0) {
            owner.owner.sendCodeView.setTextColor(0xFFFF6905);
            owner.owner.sendCodeView.setClickable(true);
            owner.owner.sendCodeView.setEnabled(true);
            owner.owner.sendCodeView.setText("获取验证码");
        } else {
            owner.owner.sendCodeView.setTextColor(0xFF888888);
            owner.owner.sendCodeView.setClickable(false);
            owner.owner.sendCodeView.setText(String.format("再次获取(%d)", seconds));
        }
    }
}
