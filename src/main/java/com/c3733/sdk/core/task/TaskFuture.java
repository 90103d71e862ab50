/*
 * Wraps a task's Callable in a FutureTask. When the future completes, it makes sure a result is
 * posted even for tasks whose worker never ran.
 */
package com.c3733.sdk.core.task;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import com.c3733.sdk.core.util2.Logger;

final class TaskFuture extends FutureTask {
	private BackgroundTask owner;

	TaskFuture(BackgroundTask owner, Callable callable) {
		super(callable);
		this.owner = owner;
	}

	@Override
	protected final void done() {
		try {
			// WorkerCallable sets called before running doInBackground and posts its own result,
			// so checking called here prevents a second post.
			if (!this.owner.called.get())
				BackgroundTask.postResult(this.owner, get());
		} catch (InterruptedException e) {
			Logger.error(e);
		} catch (ExecutionException e) {
			// A failure inside the task is rethrown unchecked, carrying the original cause.
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			// Cancelled before the worker ran: still deliver an empty result
			if (!this.owner.called.get())
				BackgroundTask.postResult(this.owner, null);
		}
	}
}
