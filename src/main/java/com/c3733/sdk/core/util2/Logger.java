/*
 * Sends every level to android.util.Log under one tag, except logTagged, which takes its own tag.
 * Every method does nothing while enabled is false. The two-argument forms join label and message
 * as "label: msg", and log and logException simply call info and error.
 */
package com.c3733.sdk.core.util2;

import android.util.Log;

/**
 * The SDK's log. Nothing is written unless enabled is set; debugEnabled is the test-mode flag
 * handed to the web pages.
 */
public final class Logger {

	private static final String TAG = "GameHub";

	/**
	 * Public and mutable, and off by default, so nothing is written until some code sets it to
	 * true.
	 */
	public static boolean enabled = false;
	public static boolean debugEnabled = false;

	private Logger() {
	}

	public static void verbose(String msg) {
		if (enabled) Log.v(TAG, msg);
	}

	public static void debug(String msg) {
		if (enabled) Log.d(TAG, msg);
	}

	public static void debug(String label, String msg) {
		debug(label + ": " + msg);
	}

	public static void info(String msg) {
		if (enabled) Log.i(TAG, msg);
	}

	public static void info(String label, String msg) {
		info(label + ": " + msg);
	}

	public static void log(String msg) {
		info(msg);
	}

	public static void log(String label, String msg) {
		info(label, msg);
	}

	public static void logTagged(String tag, String msg) {
		if (enabled) Log.i(tag, msg);
	}

	public static void warn(String label, String msg) {
		if (enabled) Log.w(TAG, label + ": " + msg);
	}

	public static void error(String msg) {
		if (enabled) Log.e(TAG, msg);
	}

	public static void error(String label, String msg) {
		error(label + ": " + msg);
	}

	public static void error(Throwable t) {
		// Writes the full stack trace as one message, not just the exception text.
		if (enabled) Log.e(TAG, Log.getStackTraceString(t));
	}

	public static void logException(Throwable t) {
		error(t);
	}
}
