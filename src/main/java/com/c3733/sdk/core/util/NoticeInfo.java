/*
 * Holds one notice's numeric code, name and detail text as public fields.
 */
package com.c3733.sdk.core.util;

public final class NoticeInfo {
	public int code;
	public String name;
	public String detail;
}
