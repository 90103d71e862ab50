/*
 * Base of work done off the main thread: subclasses compute in doInBackground, and postResult
 * sends the result as message 1, wrapped in a TaskMessage, to one static ResultHandler. finish is
 * the path into onPostExecute. The shared pool is a cached thread pool that grows as tasks need
 * threads.
 */
package com.c3733.sdk.core.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work done on the shared pool (WorkerCallable, TaskFuture, SerialExecutor) whose result is
 * handed back on the main thread through ResultHandler.
 */
public abstract class BackgroundTask {

	static final Executor threadPool = Executors.newCachedThreadPool();
	private static final ResultHandler handler = new ResultHandler();

	/** Set once the worker has started, so TaskFuture posts no second result. */
	final AtomicBoolean called = new AtomicBoolean();

	protected abstract Object doInBackground(Object... params);

	protected void onPostExecute(Object result) {
	}

	static Object postResult(BackgroundTask owner, Object result) {
		// Returns the same result, so a worker can post it and return it in one expression.
		handler.obtainMessage(1, new TaskMessage(owner, result)).sendToTarget();
		return result;
	}

	static void finish(BackgroundTask owner, Object result) {
		owner.onPostExecute(result);
	}

	static void onProgressUpdate() {
	}
}
