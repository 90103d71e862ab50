/*
 * Thin static wrappers over private-mode SharedPreferences: each call opens the named file and
 * either writes one typed value or reads one with a default. Writes use apply, so they reach
 * memory at once and disk in the background. A read right after a write therefore already sees the
 * new value.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the SharedPreferences file named by the 'file' argument.
 */
public final class PreferenceHelper {

	private PreferenceHelper() {
	}

	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void write(Context context, String file, String key, String value) {
		prefs(context, file).edit().putString(key, value).apply();
	}

	public static void write(Context context, String file, String key, boolean value) {
		prefs(context, file).edit().putBoolean(key, value).apply();
	}

	public static void write(Context context, String file, String key, int value) {
		prefs(context, file).edit().putInt(key, value).apply();
	}

	public static void write(Context context, String file, String key, long value) {
		prefs(context, file).edit().putLong(key, value).apply();
	}

	public static String readString(Context context, String file, String key) {
		// Without a default, a missing key reads as null.
		return readString(context, file, key, null);
	}

	public static String readString(Context context, String file, String key, String defValue) {
		return prefs(context, file).getString(key, defValue);
	}

	public static int readInt(Context context, String file, String key) {
		// Without a default, a missing key reads as 0.
		return readInt(context, file, key, 0);
	}

	public static int readInt(Context context, String file, String key, int defValue) {
		// A key stored with another type throws ClassCastException instead of returning the
		// default.
		return prefs(context, file).getInt(key, defValue);
	}

	public static long readLong(Context context, String file, String key, long defValue) {
		return prefs(context, file).getLong(key, defValue);
	}

	public static boolean readBoolean(Context context, String file, String key, boolean defValue) {
		return prefs(context, file).getBoolean(key, defValue);
	}

}
