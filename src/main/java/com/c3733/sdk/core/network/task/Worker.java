/*
 * Loop thread that takes a task, runs it on the network executor and stores a cacheable response
 * in the shared cache map. It then removes the task from its RequestQueue through the delivery
 * executor. quit sets a volatile flag and interrupts the blocking take.
 */
package com.c3733.sdk.core.network.task;

import com.c3733.sdk.core.task.CacheEntry;
import com.c3733.sdk.core.task.Response;
import com.c3733.sdk.core.util.SdkUtils;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

/**
 * Takes tasks from the queue and runs them; a cacheable response is kept, and the task leaves its
 * RequestQueue on the delivery thread.
 */
public final class Worker extends Thread {
	private final BlockingQueue<Task> queue;
	private final Executor network;
	private final Executor delivery;
	private final Map<String, CacheEntry> cache;
	private volatile boolean quit;

	public Worker(BlockingQueue<Task> queue, Executor network, Executor delivery, Map<String, CacheEntry> cache) {
		this.queue = queue;
		this.network = network;
		this.delivery = delivery;
		this.cache = cache;
	}

	public final void quit() {
		quit = true;
		interrupt();
	}

	@Override
	public final void run() {
		while (!quit) {
			final Task task;
			try {
				task = queue.take();
			} catch (InterruptedException e) {
				// After an interrupt the loop checks quit again; if quit was not called, it simply
				// waits for the next task.
				continue;
			}
			network.execute(task);
			// The response is read right after network.execute; when it is null nothing is cached.
			Response response = task.getResponse();
			if (response != null && task.shouldCache()) {
				CacheEntry entry = SdkUtils.buildCacheEntry(task.request, response);
				// A null entry is not stored.
				if (entry != null) {
					cache.put(task.getCacheKey(), entry);
				}
			}
			delivery.execute(new Runnable() {
				@Override
				public void run() {
					// Removal runs on the delivery executor after the caching step, and only for
					// tasks that were given a queue.
					if (task.queue != null) {
						task.queue.remove(task);
					}
				}
			});
		}
	}
}
