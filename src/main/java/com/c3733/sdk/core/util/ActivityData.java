/*
 * Plain holder for the activity text, class id and VIP level rows that ActivityManager fills.
 */
package com.c3733.sdk.core.util;

import java.util.List;

public final class ActivityData {
	public String activity;
	public String classId;
	public List vipLevels;
}
