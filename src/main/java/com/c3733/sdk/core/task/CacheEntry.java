/*
 * A cached response: body, freshness limit, etag, server date and headers.
 */
package com.c3733.sdk.core.task;

import java.util.Map;

public final class CacheEntry {
	public byte[] data;
	/** Time (ms) until which the entry is fresh. */
	public long ttl;
	public String etag;
	public long serverDate;
	public Map<String, String> responseHeaders;
}
