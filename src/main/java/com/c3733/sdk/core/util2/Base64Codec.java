/*
 * Wraps Android Base64: decode accepts the default format, and encode emits one unbroken line
 * because of NO_WRAP.
 */
package com.c3733.sdk.core.util2;

import android.util.Base64;

public final class Base64Codec {

	private Base64Codec() {
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
