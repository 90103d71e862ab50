/*
 * Runs itself as a Handler task on the main looper. start clears any pending tick and schedules
 * the first one a second later. Each run lowers the count, reschedules while it is still above 0,
 * and reports the new value. cancel removes the pending tick and reports 0 only if the count was
 * still running. The listener is read at each report, so it may be swapped or cleared between
 * ticks.
 */
package com.c3733.sdk.core.countdown;

import android.os.Handler;
import android.os.Looper;

/**
 * The one process-wide countdown (the SMS code resend wait). It ticks once a second on the main
 * thread and reports the remaining seconds to the current listener, down to 0.
 * timer.CountdownTimer and manager.CountdownManager are views of this same countdown.
 */
public final class CountdownManager implements Runnable {

    private static CountdownManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener listener;
    private int remaining;

    private CountdownManager() {
    }

    public static synchronized CountdownManager getInstance() {
        if (instance == null) {
            instance = new CountdownManager();
        }
        return instance;
    }

    /**
     * Restarts the countdown from the given number of seconds.
     */
    public void start(int seconds) {
        // Removing any pending run first means a restart never leaves two tick chains going.
        // Example: start(60) reports 59 after one second and 0 after sixty; no tick is reported
        // for 60 itself.
        handler.removeCallbacks(this);
        remaining = seconds;
        // Zero or negative seconds schedule nothing and report nothing, and isCounting is then
        // false.
        if (remaining > 0) {
            handler.postDelayed(this, 1000);
        }
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public boolean isCounting() {
        return remaining > 0;
    }

    /**
     * Stops a running countdown; the listener then gets 0, as at the natural end.
     */
    public void cancel() {
        handler.removeCallbacks(this);
        if (remaining > 0) {
            remaining = 0;
            notifyListener();
        }
    }

    @Override
    public void run() {
        remaining--;
        if (remaining > 0) {
            handler.postDelayed(this, 1000);
        } else {
            // Clamps at 0, so a run when the count is already 0 never leaves it negative.
            remaining = 0;
        }
        notifyListener();
    }

    private void notifyListener() {
        // Read into a local once, so the null check and the call use the same listener.
        CountdownListener l = listener;
        if (l != null) {
            l.onTick(remaining);
        }
    }
}
