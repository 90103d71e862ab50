package com.c3733.sdk.core.ui2;

/**
 * Receives a change as a boolean flag plus an integer code.
 */
public interface StateListener {

	void onStateChanged(boolean normal, int code);
}
