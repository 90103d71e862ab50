/*
 * Raw response bytes plus headers, with the headers exposed through ResponseHeaders.
 */
package com.c3733.sdk.core.task;

import java.util.Map;

public final class Response implements ResponseHeaders {
	public byte[] data;
	public Map<String, String> headers;

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}
}
