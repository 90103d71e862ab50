/*
 * One row of the VIP table, a level title and its recharge value, filled by ActivityManager.
 */
package com.c3733.sdk.core.util;

public final class VipLevel {
	public String title;
	public String recharge;
}
