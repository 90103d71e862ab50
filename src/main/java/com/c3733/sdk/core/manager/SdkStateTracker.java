/*
 * Holds the SDK's last lifecycle step in one static int, set to one of the four constants by reset
 * and the mark methods.
 */
package com.c3733.sdk.core.manager;

/**
 * The SDK's last lifecycle step: CoreApi resets it and then marks init complete, login or logout.
 */
public final class SdkStateTracker {

	public static final int NONE = 0;
	public static final int INIT_COMPLETE = 1;
	public static final int LOGGED_IN = 2;
	public static final int LOGGED_OUT = 3;

	/**
	 * Public and mutable; each mark call overwrites the previous step instead of adding to it.
	 */
	public static int state = NONE;

	private SdkStateTracker() {
	}

	public static void reset() {
		state = NONE;
	}

	public static void markInitComplete() {
		state = INIT_COMPLETE;
	}

	public static void markLoggedIn() {
		state = LOGGED_IN;
	}

	public static void markLoggedOut() {
		state = LOGGED_OUT;
	}

}
