/*
 * Facade over the single countdown in countdown.CountdownManager. Every method forwards to that
 * instance, so users of either class share one timer and its listener.
 */
package com.c3733.sdk.core.manager;

/**
 * The shared countdown of countdown.CountdownManager under the names that the float window's
 * phone panels use.
 */
public final class CountdownManager {

    private static final CountdownManager instance = new CountdownManager();

    public static CountdownManager getInstance() {
        return instance;
    }

    public void setListener(SDKCountdownListener listener) {
        // Setting a listener here sets it on the shared countdown itself.
        com.c3733.sdk.core.countdown.CountdownManager.getInstance().setListener(listener);
    }

    public void start(int seconds) {
        com.c3733.sdk.core.countdown.CountdownManager.getInstance().start(seconds);
    }

    public boolean isRunning() {
        // isRunning reports the shared timer's isCounting.
        return com.c3733.sdk.core.countdown.CountdownManager.getInstance().isCounting();
    }

    public void cancel() {
        com.c3733.sdk.core.countdown.CountdownManager.getInstance().cancel();
    }
}
