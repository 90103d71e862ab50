/*
 * Holds one order line's display fields, all as strings, including amount and time.
 */
package com.c3733.sdk.core.util;

public final class OrderRecord {
	public String title;
	public String amount;
	public String remark;
	public String time;
	public String gameName;
}
