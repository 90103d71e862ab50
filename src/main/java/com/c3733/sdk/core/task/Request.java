/*
 * Groups the executors, a worker count, and a string-keyed cache with a retention time in minutes.
 */
package com.c3733.sdk.core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * The settings a RequestQueue runs with: its worker count, where results are delivered (the main
 * thread), how a task is run (on the worker's own thread) and the response cache.
 */
public final class Request {
	public static int workerCount = 4;

	/**
	 * Static, so all instances share it. It posts each command to a main-looper handler, so the
	 * command runs later on the main thread, never inline.
	 */
	public static final Executor delivery = new Executor() {
		private final Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void execute(Runnable command) {
			handler.post(command);
		}
	};

	/**
	 * Runs the command at once on the calling thread and adds no thread of its own.
	 */
	public final Executor network = new Executor() {
		@Override
		public void execute(Runnable command) {
			command.run();
		}
	};

	/**
	 * A concurrent map, so workers can read and write entries at the same time; it rejects null
	 * keys and values.
	 */
	public final Map<String, CacheEntry> cache = new ConcurrentHashMap<String, CacheEntry>();

	/** How long a response stays in the cache; 0 caches nothing. */
	public int cacheMinutes;
}
