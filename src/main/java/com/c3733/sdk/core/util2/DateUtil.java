/*
 * Formats epoch milliseconds with the given pattern in the device's default locale, creating a new
 * formatter on every call.
 */
package com.c3733.sdk.core.util2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

	private DateUtil() {
	}

	public static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}
}
