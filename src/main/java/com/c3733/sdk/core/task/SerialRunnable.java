/*
 * Wraps one task queued on a SerialExecutor.
 */
package com.c3733.sdk.core.task;

/**
 * Runs one queued runnable, then lets its SerialExecutor start the next.
 */
final class SerialRunnable implements Runnable {
	private final SerialExecutor executor;
	private final Runnable runnable;

	SerialRunnable(SerialExecutor executor, Runnable runnable) {
		this.executor = executor;
		this.runnable = runnable;
	}

	@Override
	public final void run() {
		try {
			runnable.run();
		} finally {
			// In a finally block, so a task that throws still lets the next queued task start; the
			// exception still propagates.
			executor.scheduleNext();
		}
	}
}
