/*
 * Wraps each task in a SerialRunnable and starts the next one only when nothing is active. Both
 * methods lock this executor, so the queue and the active slot change together.
 */
package com.c3733.sdk.core.task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Hands queued runnables to the shared thread pool one at a time.
final class SerialExecutor implements Executor {
	private ArrayDeque tasks = new ArrayDeque();
	private Runnable active = null;
	
	protected final synchronized void scheduleNext() {
		if ((this.active = (Runnable) this.tasks.poll()) != null)
			BackgroundTask.threadPool.execute(this.active);
	}

	@Override
	public final synchronized void execute(Runnable runnable) {
		tasks.offer(new SerialRunnable(this, runnable));
		if (this.active == null)
			scheduleNext();
	}
}
