/*
 * Base type for queued jobs, holding its RequestQueue, its Request and a sequence number.
 * shouldCache uses request.cacheMinutes to decide whether Worker stores the response under
 * getCacheKey(). compareTo orders tasks by sequence.
 */
package com.c3733.sdk.core.network.task;

import com.c3733.sdk.core.network.RequestQueue;
import com.c3733.sdk.core.task.Request;
import com.c3733.sdk.core.task.Response;

/**
 * One job of a RequestQueue: run() does the work on a Worker, getResponse() gives its result.
 * Tasks leave the queues in the order they were added.
 */
public abstract class Task implements Runnable, Comparable<Task> {
	RequestQueue queue;
	Request request;
	private int sequence;

	public abstract Response getResponse();

	public abstract String getCacheKey();

	public final void setRequestQueue(RequestQueue queue) {
		this.queue = queue;
	}

	public final void setRequest(Request request) {
		this.request = request;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public boolean shouldCache() {
		// With no request, or cacheMinutes of 0 or less, nothing is cached.
		return request != null && request.cacheMinutes > 0;
	}

	@Override
	public final int compareTo(Task other) {
		// The lower sequence sorts first: 3 compared with 7 gives -4.
		return sequence - other.sequence;
	}
}
