/*
 * A singleton that forwards every call to CountdownManager's instance, so all callers share one
 * countdown and its listener.
 */
package com.c3733.sdk.core.timer;

import com.c3733.sdk.core.countdown.CountdownManager;

/**
 * The shared countdown of countdown.CountdownManager under the names that the reset-password
 * screen uses.
 */
public final class CountdownTimer {

    private static final CountdownTimer instance = new CountdownTimer();

    public static CountdownTimer getInstance() {
        return instance;
    }

    public boolean isCounting() {
        return CountdownManager.getInstance().isCounting();
    }

    public void start(int seconds) {
        CountdownManager.getInstance().start(seconds);
    }

    public void stop() {
        // stop maps to the manager's cancel.
        CountdownManager.getInstance().cancel();
    }

    public void setListener(final CountdownListener listener) {
        // A null listener is passed on as null. Otherwise it is wrapped, so each onTick becomes
        // onCountdown with the same number of seconds; each call builds a new wrapper.
        CountdownManager.getInstance().setListener(listener == null ? null
                : new com.c3733.sdk.core.countdown.CountdownListener() {
                    @Override
                    public void onTick(int secondsRemaining) {
                        listener.onCountdown(secondsRemaining);
                    }
                });
    }
}
