/*
 * Main-thread task posted by notifyResult that wraps the raw result text in an ApiResponse and
 * passes it to onSuccess.
 */
package com.c3733.sdk.core.network;

final class ResultTask
		implements Runnable
{
	private final String text;
	private CallbackHandler owner;

	ResultTask(CallbackHandler owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}

	@Override
	public final void run()
	{
		ResponseCallback callback = owner.callback;
		callback.onSuccess(new ApiResponse(text));
	}
}
