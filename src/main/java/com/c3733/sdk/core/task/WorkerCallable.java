/*
 * Runs a task's doInBackground at background thread priority and posts what it returns.
 */
package com.c3733.sdk.core.task;

final class WorkerCallable extends CallableBase {
	private BackgroundTask owner;
	
	WorkerCallable(BackgroundTask owner) {
		this.owner = owner;
	}

	@Override
	public final Object call() {
		// Marks the task as started first, so TaskFuture.done() will not post a second result.
		owner.called.set(true);
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		return BackgroundTask.postResult(this.owner, this.owner.doInBackground(this.params));
	}
}
