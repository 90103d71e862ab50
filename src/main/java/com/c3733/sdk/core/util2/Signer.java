/*
 * Builds signatures by applying SdkUtils.md5Hex to the text followed by the key.
 */
package com.c3733.sdk.core.util2;

import com.c3733.sdk.core.util.SdkUtils;

/**
 * Request signatures made with the client key (SdkUtils.buildRequestParams): the server, which
 * knows the key, recomputes them.
 */
public final class Signer {

	private Signer() {
	}

	public static String sign(String content, String key) {
		return SdkUtils.md5Hex(content + key);
	}

	/**
	 * Signs the action with the time, which leads the result ("time_signature") so that the
	 * signature can be checked.
	 */
	public static String sign(String action, long time, String key) {
		// For action "login" and time 5, this returns "5_" followed by md5Hex of "login5" plus the
		// key.
		return time + "_" + sign(action + time, key);
	}
}
