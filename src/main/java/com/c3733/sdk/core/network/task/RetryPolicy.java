package com.c3733.sdk.core.network.task;

/**
 * The retry settings of a RequestQueue's config (none are read yet).
 */
public final class RetryPolicy {
}
