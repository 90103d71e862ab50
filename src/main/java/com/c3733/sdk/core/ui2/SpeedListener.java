/*
 * SpeedSlider passes chosen as false while dragging and true once a speed is settled.
 */
package com.c3733.sdk.core.ui2;

/**
 * Receives a speed change as a boolean flag plus the speed.
 */
public interface SpeedListener {

	void onSpeedChanged(boolean chosen, int speed);
}
