package com.c3733.sdk.core.manager;

import com.c3733.sdk.core.countdown.CountdownListener;

/**
 * Receives the remaining seconds of the shared countdown through manager.CountdownManager.
 */
public interface SDKCountdownListener extends CountdownListener {
}
