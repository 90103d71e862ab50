/*
 * Implemented by whatever should redraw itself on each tick of the shared countdown.
 */
package com.c3733.sdk.core.countdown;

/**
 * Receives the remaining seconds of the shared countdown, once a second, down to 0.
 */
public interface CountdownListener {

    void onTick(int secondsRemaining);
}
