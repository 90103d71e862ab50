/*
 * A single callback that takes the seconds still left on the countdown.
 */
package com.c3733.sdk.core.timer;

/**
 * Receives the remaining seconds of the shared countdown (see CountdownTimer).
 */
public interface CountdownListener {

    void onCountdown(int countdown);
}
