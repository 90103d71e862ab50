/*
 * Exposes a response's header map, as Response does.
 */
package com.c3733.sdk.core.task;

import java.util.Map;

public interface ResponseHeaders {
	Map<String, String> getHeaders();
}
