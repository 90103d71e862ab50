/*
 * Moves request outcomes onto the Android main thread. When a callback is set, each notify method
 * posts a task object, and FailureTask, SuccessTask and ResultTask call onFailure or onSuccess on
 * that callback. With a null callback, every notification is dropped.
 */
package com.c3733.sdk.core.network;

import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.util2.Logger;

public final class CallbackHandler
		extends Handler
{
	ResponseCallback callback;

	public CallbackHandler(ResponseCallback callback)
	{
		// Bound to the main looper, so posted tasks run on the UI thread whichever thread calls a
		// notify method.
		super(Looper.getMainLooper());
		this.callback = callback;
	}

	public final synchronized void notifyFailure(int code, String message)
	{
		if(callback != null)
			post(new FailureTask(this, code, message));
	}

	public final synchronized void notifySuccess(ApiResponse response)
	{
		Logger.debug("request success");
		if(callback != null) {
			post(new SuccessTask(this, response));
		}
	}

	public final void notifyProgress(String url)
	{
		if(callback != null) {
			post(new ProgressTask(this, url));
		}
	}

	public final void notifyComplete(String cookie)
	{
		if(callback != null) {
			post(new CompleteTask(this, cookie));
		}
	}

	public final synchronized void notifyResult(String result)
	{
		if(callback != null) {
			post(new ResultTask(this, result));
		}
	}
}
