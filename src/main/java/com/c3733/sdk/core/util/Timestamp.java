/*
 * Serializable holder for a single long time value.
 */
package com.c3733.sdk.core.util;

import java.io.Serializable;

public final class Timestamp implements Serializable {
	public long time;
}
